/*
 * Holds typed references to five views of the adapter_user_mark_selector layout: two ImageViews,
 * two TextViews and a ConstraintLayout. Static factories either inflate that layout or bind to an
 * already inflated view. Each inflate overload reaches ViewDataBinding.inflateInternal with this
 * layout id, and the component-free variants pass DataBindingUtil.getDefaultComponent(). The
 * fields are final, so a binding always refers to the views of the tree it was built from.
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

public abstract class AdapterUserMarkSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivAvatarMark;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvMark;

  /**
   * clMark is typed as a ConstraintLayout, so the subclass's cast of its slot fails if the view
   * with this id becomes another type.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMark;

  /**
   * The argument order here must match the subclass's super call, which passes slots 1 to 5 in
   * this same sequence.
   */
  protected AdapterUserMarkSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivAvatar
      , android.widget.ImageView ivAvatarMark
      , android.widget.TextView tvNick
      , android.widget.TextView tvMark
      , androidx.constraintlayout.widget.ConstraintLayout clMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivAvatarMark = ivAvatarMark;
    this.tvNick = tvNick;
    this.tvMark = tvMark;
    this.clMark = clMark;
  }

  @NonNull
  public static AdapterUserMarkSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterUserMarkSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root supplies only layout
    // params.
    return ViewDataBinding.<AdapterUserMarkSelectorBinding>inflateInternal(inflater, R.layout.adapter_user_mark_selector, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterUserMarkSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterUserMarkSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and does not attach, so the returned root has no parent layout params until
    // placed.
    return ViewDataBinding.<AdapterUserMarkSelectorBinding>inflateInternal(inflater, R.layout.adapter_user_mark_selector, null, false, component);
  }

  public static AdapterUserMarkSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterUserMarkSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // Routes through the base bind with this layout id and casts the result to this type.
    return (AdapterUserMarkSelectorBinding)bind(component, view, R.layout.adapter_user_mark_selector);
  }
}
