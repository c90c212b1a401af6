/*
 * Typed holder for the activity_user_follow_fans layout, exposing a TopActionBar, a ViewPager2 and
 * a MagicIndicator as final fields. Static factories either inflate the layout or wrap an existing
 * root, all through ViewDataBinding helpers with this layout id. The concrete subclass hands the
 * three views to the constructor once.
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

public abstract class ActivityUserFollowFansBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  /**
   * The subclass passes bindings[1], [2] and [3] in this order, so the sequence here must match
   * its casts.
   */
  protected ActivityUserFollowFansBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , androidx.viewpager2.widget.ViewPager2 viewpager
      , net.lucode.hackware.magicindicator.MagicIndicator indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topActionBar = topActionBar;
    this.viewpager = viewpager;
    this.indicator = indicator;
  }

  /**
   * Uses the default component. A null root makes attachToRoot irrelevant and gives the root view
   * no parent layout params.
   */
  @NonNull
  public static ActivityUserFollowFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards an explicit component, typed as Object, to inflateInternal with this layout's id.
   */
  @NonNull
  @Deprecated
  public static ActivityUserFollowFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserFollowFansBinding>inflateInternal(inflater, R.layout.activity_user_follow_fans, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, the same as a null root and false.
   */
  @NonNull
  public static ActivityUserFollowFansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserFollowFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserFollowFansBinding>inflateInternal(inflater, R.layout.activity_user_follow_fans, null, false, component);
  }

  /**
   * Wraps an existing root of this layout; the result is cast to this type.
   */
  public static ActivityUserFollowFansBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserFollowFansBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserFollowFansBinding)bind(component, view, R.layout.activity_user_follow_fans);
  }
}
