/*
 * Gives typed, final access to the six id-bearing views of the gallery select-sort layout, plus
 * the factory methods that inflate or bind that layout. The subclass constructor supplies every
 * view already cast, and this constructor stores them after passing the root and field count to
 * ViewDataBinding. Each inflate or bind overload without a component argument fills in
 * DataBindingUtil's default component and forwards to the deprecated overload. That overload does
 * the work against R.layout.activity_zitiao_gallery_select_sort.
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

public abstract class ActivityZitiaoGallerySelectSortBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView tvResort;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.TextView tvNext;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final android.widget.TextView tvDelete;

  /**
   * Called from a subclass with the views already looked up. _localFieldCount is the number of
   * observable fields the binding tracks, and the subclass passes 0.
   */
  protected ActivityZitiaoGallerySelectSortBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ProgressBar progressBar
      , android.widget.TextView tvResort
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.TextView tvNext
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , android.widget.TextView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tvResort = tvResort;
    this.topActionBar = topActionBar;
    this.tvNext = tvNext;
    this.recyclerview = recyclerview;
    this.tvDelete = tvDelete;
  }

  @NonNull
  public static ActivityZitiaoGallerySelectSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoGallerySelectSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoGallerySelectSortBinding>inflateInternal(inflater, R.layout.activity_zitiao_gallery_select_sort, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
   * view itself. With a null parent, the inflater has no parent to resolve the root's layout
   * params against.
   */
  @NonNull
  public static ActivityZitiaoGallerySelectSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoGallerySelectSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoGallerySelectSortBinding>inflateInternal(inflater, R.layout.activity_zitiao_gallery_select_sort, null, false, component);
  }

  /**
   * The view must be the root of an already inflated select-sort layout; the default component is
   * filled in as for inflate.
   */
  public static ActivityZitiaoGallerySelectSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZitiaoGallerySelectSortBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZitiaoGallerySelectSortBinding)bind(component, view, R.layout.activity_zitiao_gallery_select_sort);
  }
}
