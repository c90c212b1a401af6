/*
 * Holds a Material header, a RecyclerView and a SmartRefreshLayout as public final fields, which
 * are set once when the constructor receives the views.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentConversationListBinding extends ViewDataBinding {
  @NonNull
  public final MaterialHeader materialHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The three view types all differ, so a subclass that passes them in the wrong order fails to
   * compile rather than mis-wiring them.
   */
  public FragmentConversationListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialHeader materialHeader, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialHeader = materialHeader;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}
