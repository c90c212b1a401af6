/*
 * Exposes a pull-to-refresh music list layout as three non-null public fields: a
 * SmartRefreshLayout, a RecyclerView and a MaterialHeader, all fixed once at construction. The
 * static inflate overloads create the fragment_music_list layout, and the bind overloads wrap an
 * existing tree of it. Every overload delegates to ViewDataBinding with that layout id, which
 * decides the concrete subclass. Overloads lacking a component use DataBindingUtil's default.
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

public abstract class FragmentMusicListBinding extends ViewDataBinding {
  /**
   * Refresh container from the SmartRefresh library, matched by its id in fragment_music_list.
   */
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  /**
   * Header view from the same library, held as its own field apart from the refresh layout.
   */
  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader materialHeader;

  /**
   * Arguments come in as refresh layout, list, header; a subclass must pass its views in that
   * order.
   */
  protected FragmentMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.scwang.smart.refresh.header.MaterialHeader materialHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerview = recyclerview;
    this.materialHeader = materialHeader;
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, null when none is registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the layout to root; false only uses root, if present, for layout
    // parameters.
    return ViewDataBinding.<FragmentMusicListBinding>inflateInternal(inflater, R.layout.fragment_music_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the root's layout_ attributes apply only once the caller adds
    // the view.
    return ViewDataBinding.<FragmentMusicListBinding>inflateInternal(inflater, R.layout.fragment_music_list, null, false, component);
  }

  public static FragmentMusicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMusicListBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout id so ViewDataBinding returns the concrete binding that matches this view's
    // layout.
    return (FragmentMusicListBinding)bind(component, view, R.layout.fragment_music_list);
  }
}
