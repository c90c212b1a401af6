/*
 * Holds typed references to a layout with a ConstraintLayout root and a RecyclerView.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentBillboardTodayBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Both views are kept, with clRoot stored as rootLayout and recyclerview as recyclerView.
   */
  public FragmentBillboardTodayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerview, ConstraintLayout clRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerview;
    this.rootLayout = clRoot;
  }
}
