/*
 * Declares the binding type for adapter_recommend_banner, holding a banner ImageView and a title
 * TextView as final public fields. The static inflate overloads inflate that layout via
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that already exists.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent, and
 * AdapterRecommendBannerBindingImpl supplies the views.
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

public abstract class AdapterRecommendBannerBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView banner;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Stores views already located and cast by the subclass; _localFieldCount counts observed fields
   * and arrives as 0.
   */
  protected AdapterRecommendBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView banner, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AdapterRecommendBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterRecommendBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this always inflates adapter_recommend_banner.
    return ViewDataBinding.<AdapterRecommendBannerBinding>inflateInternal(inflater, R.layout.adapter_recommend_banner, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterRecommendBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterRecommendBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false attach keep the view detached.
    return ViewDataBinding.<AdapterRecommendBannerBinding>inflateInternal(inflater, R.layout.adapter_recommend_banner, null, false, component);
  }

  /**
   * For views already inflated from this layout.
   */
  public static AdapterRecommendBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterRecommendBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from adapter_recommend_banner.
    return (AdapterRecommendBannerBinding)bind(component, view, R.layout.adapter_recommend_banner);
  }
}
