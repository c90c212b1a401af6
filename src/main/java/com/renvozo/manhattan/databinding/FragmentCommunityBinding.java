/*
 * Exposes a tabbed layout: two plain View containers, a ViewPager and a MagicIndicator, each held
 * in a non-null public field set once at construction. Static inflate overloads create the
 * fragment_community layout, and bind overloads wrap an existing tree of it. Every overload
 * reaches ViewDataBinding with that layout id, which decides the concrete subclass. Overloads
 * without a component argument substitute DataBindingUtil's default.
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

public abstract class FragmentCommunityBinding extends ViewDataBinding {
  /**
   * Typed only as View, so callers must cast it before using any container-specific method.
   */
  @NonNull
  public final android.view.View contentView;

  /**
   * Also typed as plain View, so no particular subclass is assumed for it.
   */
  @NonNull
  public final android.view.View frameLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;

  /**
   * Tab indicator from the MagicIndicator library, matched by the indicator id.
   */
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  /**
   * Parameter order matches the slot order the subclass casts from its bindings array:
   * contentView, frameLayout, viewpager, indicator.
   */
  protected FragmentCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View contentView
      , android.view.View frameLayout
      , androidx.viewpager.widget.ViewPager viewpager
      , net.lucode.hackware.magicindicator.MagicIndicator indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.frameLayout = frameLayout;
    this.viewpager = viewpager;
    this.indicator = indicator;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the shared default component from DataBindingUtil; null is passed through if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentCommunityBinding>inflateInternal(inflater, R.layout.fragment_community, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller owns placing the returned root into a view
    // hierarchy.
    return ViewDataBinding.<FragmentCommunityBinding>inflateInternal(inflater, R.layout.fragment_community, null, false, component);
  }

  public static FragmentCommunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommunityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the matching concrete binding for the given root
    // view.
    return (FragmentCommunityBinding)bind(component, view, R.layout.fragment_community);
  }
}
