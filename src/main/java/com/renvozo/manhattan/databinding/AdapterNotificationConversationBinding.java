/*
 * Exposes the five views of the adapter_notification_conversation layout as final, non-null fields
 * and gives static factories to inflate the layout or bind an inflated copy. ivAvatar is typed as
 * a CircleImageView rather than a plain ImageView, so the layout must declare that class.
 * Factories reach ViewDataBinding directly or through DataBindingUtil's default component. The
 * library builds the subclass that supplies the views.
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

public abstract class AdapterNotificationConversationBinding extends ViewDataBinding {
  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvLastMessage;

  @NonNull
  public final android.widget.TextView tvLastTime;

  @NonNull
  public final android.widget.TextView tvBadge;

  /**
   * Views come in slot order 1 to 5 and are stored as given.
   */
  protected AdapterNotificationConversationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar
      , android.widget.TextView tvName
      , android.widget.TextView tvLastMessage
      , android.widget.TextView tvLastTime
      , android.widget.TextView tvBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvLastMessage = tvLastMessage;
    this.tvLastTime = tvLastTime;
    this.tvBadge = tvBadge;
  }

  /**
   * attachToRoot controls whether root receives the new row or only lends layout parameters.
   */
  @NonNull
  public static AdapterNotificationConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterNotificationConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterNotificationConversationBinding>inflateInternal(inflater, R.layout.adapter_notification_conversation, root, attachToRoot, component);
  }

  /**
   * Inflates without any parent.
   */
  @NonNull
  public static AdapterNotificationConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterNotificationConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AdapterNotificationConversationBinding>inflateInternal(inflater, R.layout.adapter_notification_conversation, null, false, component);
  }

  /**
   * Expects the root of a conversation row hierarchy.
   */
  public static AdapterNotificationConversationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterNotificationConversationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library maps this layout id to the subclass.
    return (AdapterNotificationConversationBinding)bind(component, view, R.layout.adapter_notification_conversation);
  }
}
