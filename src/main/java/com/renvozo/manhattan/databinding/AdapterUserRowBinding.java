/*
 * Exposes four views of the adapter_user_row layout, three TextViews and an ImageView, as typed
 * final fields. Static factories either inflate that layout or bind to a view already inflated
 * from it. All inflate overloads end in ViewDataBinding.inflateInternal with this layout id, and
 * the overloads without a component pass DataBindingUtil.getDefaultComponent().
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

public abstract class AdapterUserRowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvUid;

  @NonNull
  public final android.widget.TextView tvFollowStatus;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  /**
   * The subclass passes views in this order: tvNick, tvUid, tvFollowStatus, ivAvatar. Changing it
   * means changing the casts in the subclass's super call to match.
   */
  protected AdapterUserRowBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvNick
      , android.widget.TextView tvUid
      , android.widget.TextView tvFollowStatus
      , android.widget.ImageView ivAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNick = tvNick;
    this.tvUid = tvUid;
    this.tvFollowStatus = tvFollowStatus;
    this.ivAvatar = ivAvatar;
  }

  @NonNull
  public static AdapterUserRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterUserRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gets the new tree only when attachToRoot is true; otherwise it just provides layout
    // params.
    return ViewDataBinding.<AdapterUserRowBinding>inflateInternal(inflater, R.layout.adapter_user_row, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterUserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterUserRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent and attachToRoot false, so the caller attaches the result.
    return ViewDataBinding.<AdapterUserRowBinding>inflateInternal(inflater, R.layout.adapter_user_row, null, false, component);
  }

  public static AdapterUserRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterUserRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands this layout id to the base bind and casts the result to this type.
    return (AdapterUserRowBinding)bind(component, view, R.layout.adapter_user_row);
  }
}
