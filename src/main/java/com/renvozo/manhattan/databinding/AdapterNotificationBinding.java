/*
 * Holds the five views of the adapter_notification layout as typed final fields and supplies
 * static factories that inflate that layout or bind to an already inflated copy. The view types
 * are fixed here: clAvatar is a ConstraintLayout and viewBadge is a plain View, so the layout must
 * use matching elements or the subclass's casts fail. Inflation and binding go through
 * ViewDataBinding, with the shorter overloads adding DataBindingUtil's default component.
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

public abstract class AdapterNotificationBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clAvatar;

  @NonNull
  public final android.widget.ImageView ivIcon;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final android.view.View viewBadge;

  /**
   * Arguments arrive in slot order 1 to 5 from the subclass.
   */
  protected AdapterNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.constraintlayout.widget.ConstraintLayout clAvatar
      , android.widget.ImageView ivIcon
      , android.widget.TextView tvName
      , android.widget.TextView tvDesc
      , android.view.View viewBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAvatar = clAvatar;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.viewBadge = viewBadge;
  }

  /**
   * attachToRoot true attaches the row to root immediately. False lets root lend layout parameters
   * only.
   */
  @NonNull
  public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterNotificationBinding>inflateInternal(inflater, R.layout.adapter_notification, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the caller must set layout parameters or add the view to a container.
   */
  @NonNull
  public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AdapterNotificationBinding>inflateInternal(inflater, R.layout.adapter_notification, null, false, component);
  }

  /**
   * The view should be this layout's root.
   */
  public static AdapterNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the layout id maps to this type's subclass.
    return (AdapterNotificationBinding)bind(component, view, R.layout.adapter_notification);
  }
}
