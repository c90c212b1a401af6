/*
 * Holds the one view of the chat screen's layout, a ChatLayout, which ActivityChatBindingImpl
 * finds in the inflated tree and hands to this constructor.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Team chat screen: the IM chat layout (title bar, message list, input).
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final ChatLayout chatLayout;

  /**
   * chatLayout is set once here and never changes.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatLayout chatLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatLayout = chatLayout;
  }
}
