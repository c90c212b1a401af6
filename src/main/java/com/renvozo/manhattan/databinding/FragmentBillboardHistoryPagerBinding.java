/*
 * Holds typed references to a page layout with a pull-to-refresh container, its material header
 * and a RecyclerView, kept in public final fields.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentBillboardHistoryPagerBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final MaterialHeader materialHeader;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * All three views are kept; the recyclerview parameter is stored as recyclerView, and the parent
   * constructor runs first as Java requires.
   */
  public FragmentBillboardHistoryPagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialHeader materialHeader, RecyclerView recyclerview,
      SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialHeader = materialHeader;
    this.recyclerView = recyclerview;
    this.smartRefreshLayout = smartRefreshLayout;
  }
}
