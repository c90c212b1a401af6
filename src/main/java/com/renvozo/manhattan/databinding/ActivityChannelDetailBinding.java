/*
 * Holds direct references to the eight ID-bearing views of the channel detail layout and offers
 * static factories that create that layout or attach to it. The views are a pull-to-refresh
 * container with its header, a list, the top bar, two text views, a thumbnail image and an app
 * bar. Every inflate overload ends in inflateInternal with R.layout.activity_channel_detail, and
 * the bind overloads wrap a view that is already inflated. The subclass does the actual
 * construction and passes the views in this constructor's parameter order.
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

public abstract class ActivityChannelDetailBinding extends ViewDataBinding {
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader materialHeader;

  @NonNull
  public final android.widget.TextView tvChannelName;

  @NonNull
  public final android.widget.TextView tvChannelDes;

  @NonNull
  public final android.widget.ImageView thumbnail;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  protected ActivityChannelDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , com.scwang.smart.refresh.header.MaterialHeader materialHeader
      , android.widget.TextView tvChannelName
      , android.widget.TextView tvChannelDes
      , android.widget.ImageView thumbnail
      , com.google.android.material.appbar.AppBarLayout appBar) {
    // The fields are final and assigned only here, so each keeps pointing at the same view for the
    // binding's lifetime. The local field count goes to the base class unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerview = recyclerview;
    this.topActionBar = topActionBar;
    this.materialHeader = materialHeader;
    this.tvChannelName = tvChannelName;
    this.tvChannelDes = tvChannelDes;
    this.thumbnail = thumbnail;
    this.appBar = appBar;
  }

  @NonNull
  public static ActivityChannelDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChannelDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChannelDetailBinding>inflateInternal(inflater, R.layout.activity_channel_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChannelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChannelDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChannelDetailBinding>inflateInternal(inflater, R.layout.activity_channel_detail, null, false, component);
  }

  public static ActivityChannelDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChannelDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base class bind with this layout's ID and casts the resulting binding to
    // this type.
    return (ActivityChannelDetailBinding)bind(component, view, R.layout.activity_channel_detail);
  }
}
