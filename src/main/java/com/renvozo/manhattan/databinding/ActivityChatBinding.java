/*
 * Gives direct access to three views of the chat layout: a chat layout widget, a share text view
 * and a frame layout. Static factories inflate R.layout.activity_chat or bind to an existing view
 * of it.
 */
package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout chatLayout;

  @NonNull
  public final android.widget.TextView shareText;

  @NonNull
  public final android.widget.FrameLayout flShare;

  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout chatLayout
      , android.widget.TextView shareText
      , android.widget.FrameLayout flShare) {
    // The views arrive already looked up and cast by the subclass, in the order chat layout, share
    // text, share frame.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatLayout = chatLayout;
    this.shareText = shareText;
    this.flShare = flShare;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so the caller supplies only the inflater, the parent and
    // the attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against a
    // container and the caller must attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  public static ActivityChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout ID and casts the result.
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
