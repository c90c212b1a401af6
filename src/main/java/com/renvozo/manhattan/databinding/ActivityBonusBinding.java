/*
 * Abstract data binding for the activity_bonus layout that exposes eight of its views as final
 * fields. A concrete subclass assigns them from the inflated tree through the protected
 * constructor. The inflate overloads all reach ViewDataBinding.inflateInternal with
 * R.layout.activity_bonus, and bind wraps a view already inflated from that layout. Forms without
 * a component use DataBindingUtil's default component.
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

public abstract class ActivityBonusBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvBonusTotal;

  /**
   * Typed as a plain View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final android.view.View layTitle;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  /**
   * Typed by the indicator library's own class, so this module needs that library on its compile
   * path.
   */
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvUid;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  /**
   * The views must come in this exact order; each is stored as given, without checks.
   */
  protected ActivityBonusBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvBonusTotal
      , android.view.View layTitle
      , android.widget.ImageView ivBack
      , androidx.viewpager2.widget.ViewPager2 viewpager
      , net.lucode.hackware.magicindicator.MagicIndicator indicator
      , android.widget.TextView tvNick
      , android.widget.TextView tvUid
      , android.widget.ImageView ivAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBonusTotal = tvBonusTotal;
    this.layTitle = layTitle;
    this.ivBack = ivBack;
    this.viewpager = viewpager;
    this.indicator = indicator;
    this.tvNick = tvNick;
    this.tvUid = tvUid;
    this.ivAvatar = ivAvatar;
  }

  @NonNull
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root, and
    // LayoutInflater then returns root.
    return ViewDataBinding.<ActivityBonusBinding>inflateInternal(inflater, R.layout.activity_bonus, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root means the layout root's own layout parameters are not resolved against a parent;
    // the caller attaches the view.
    return ViewDataBinding.<ActivityBonusBinding>inflateInternal(inflater, R.layout.activity_bonus, null, false, component);
  }

  public static ActivityBonusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBonusBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view was inflated from activity_bonus.
    return (ActivityBonusBinding)bind(component, view, R.layout.activity_bonus);
  }
}
