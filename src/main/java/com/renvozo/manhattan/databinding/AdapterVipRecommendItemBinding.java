/*
 * Exposes four views of the adapter_vip_recommend_item layout, two ImageViews and two TextViews,
 * as typed final fields. Static factories either inflate that layout or bind to a view already
 * inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout id, and the component-free overloads pass DataBindingUtil.getDefaultComponent(). Since
 * the fields are final and set once, each instance stays bound to the views of its own tree.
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

public abstract class AdapterVipRecommendItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvSummary;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvNick;

  /**
   * Arguments arrive as ivCover, tvSummary, ivAvatar, tvNick; a subclass must pass its looked-up
   * views in this order, since two of them share a type and would be silently swapped.
   */
  protected AdapterVipRecommendItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivCover
      , android.widget.TextView tvSummary
      , android.widget.ImageView ivAvatar
      , android.widget.TextView tvNick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvSummary = tvSummary;
    this.ivAvatar = ivAvatar;
    this.tvNick = tvNick;
  }

  @NonNull
  public static AdapterVipRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterVipRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the inflated tree is added to root; if false, root only supplies
    // layout params.
    return ViewDataBinding.<AdapterVipRecommendItemBinding>inflateInternal(inflater, R.layout.adapter_vip_recommend_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterVipRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterVipRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the returned root is detached until the caller places it.
    return ViewDataBinding.<AdapterVipRecommendItemBinding>inflateInternal(inflater, R.layout.adapter_vip_recommend_item, null, false, component);
  }

  public static AdapterVipRecommendItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterVipRecommendItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout id and casts the result to this type.
    return (AdapterVipRecommendItemBinding)bind(component, view, R.layout.adapter_vip_recommend_item);
  }
}
