/*
 * Holds the title bar and the FrameLayout container of the conversation list screen's layout. Both
 * are final and set once by this constructor, from views that the Impl subclass maps.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.renvozo.groupdating.widget.CommonTitleBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Conversation list screen: title bar over the container that holds ConversationListFragment.
 */
public abstract class ActivityConversationListBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final FrameLayout layoutContainer;

  /**
   * Views come in the order of their indexes, 1 and 2, in the Impl's id map.
   */
  protected ActivityConversationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar titleBar,
      FrameLayout layoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.layoutContainer = layoutContainer;
  }
}
