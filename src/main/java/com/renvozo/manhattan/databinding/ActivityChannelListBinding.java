/*
 * Exposes the single ID-bearing view of the channel list layout, its top action bar, along with
 * static factories that inflate that layout or bind an existing view to it. The inflate overloads
 * without a component argument pick the default binding component. They forward to the deprecated
 * overloads, which call inflateInternal with R.layout.activity_channel_list.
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

public abstract class ActivityChannelListBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  protected ActivityChannelListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar) {
    // The top bar reference is final and assigned once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.topActionBar = topActionBar;
  }

  @NonNull
  public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent is used for layout parameters. With attachToRoot true, the inflated root is also
    // added to it.
    return ViewDataBinding.<ActivityChannelListBinding>inflateInternal(inflater, R.layout.activity_channel_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChannelListBinding>inflateInternal(inflater, R.layout.activity_channel_list, null, false, component);
  }

  public static ActivityChannelListBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChannelListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChannelListBinding)bind(component, view, R.layout.activity_channel_list);
  }
}
