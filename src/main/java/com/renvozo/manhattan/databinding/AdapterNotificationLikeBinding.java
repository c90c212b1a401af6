/*
 * Gives typed access to the five views of the adapter_notification_like layout, one ImageView and
 * four TextViews, and static factories that inflate the layout or wrap an already inflated view.
 * Each factory ends in ViewDataBinding, directly or after adding DataBindingUtil's default
 * component. The library creates the subclass that hands the views to the protected constructor.
 * The fields are final, so a binding keeps the same views for its life.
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

public abstract class AdapterNotificationLikeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvUserName;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvOriginalContent;

  /**
   * Arguments are stored as given, after the base constructor runs with the watched-field count.
   */
  protected AdapterNotificationLikeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivAvatar
      , android.widget.TextView tvUserName
      , android.widget.TextView tvDesc
      , android.widget.TextView tvTime
      , android.widget.TextView tvOriginalContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
    this.tvOriginalContent = tvOriginalContent;
  }

  /**
   * With attachToRoot false, root only lends layout parameters.
   */
  @NonNull
  public static AdapterNotificationLikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterNotificationLikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterNotificationLikeBinding>inflateInternal(inflater, R.layout.adapter_notification_like, root, attachToRoot, component);
  }

  /**
   * Uses no parent and does not attach.
   */
  @NonNull
  public static AdapterNotificationLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterNotificationLikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AdapterNotificationLikeBinding>inflateInternal(inflater, R.layout.adapter_notification_like, null, false, component);
  }

  /**
   * The view must be the root of an adapter_notification_like hierarchy.
   */
  public static AdapterNotificationLikeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterNotificationLikeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library resolving this layout id to the subclass.
    return (AdapterNotificationLikeBinding)bind(component, view, R.layout.adapter_notification_like);
  }
}
