/*
 * Builds the billboard history binding: four layout ids are mapped to array slots, the private
 * constructor casts the slots to an app bar, a collapsing toolbar, a calendar indicator and a
 * ViewPager2 for the parent, and the CoordinatorLayout root is kept here. The dirty-flag word then
 * marks a pending rebind until executeBindings clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class FragmentBillboardHistoryBindingImpl extends FragmentBillboardHistoryBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar,1);
    sViewsWithIds.put(R.id.toolbar_layout,2);
    sViewsWithIds.put(R.id.indicator,3);
    sViewsWithIds.put(R.id.viewpager,4);
  }

  // views
  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
  public long mDirtyFlags = -1;

  public FragmentBillboardHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is four mapped ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentBillboardHistoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order is the parent's, not the slot order: slot 3 (indicator) is passed before slot 2
    // (toolbar_layout).
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (com.renvozo.manhattan.widget.indicator.CalendarIndicator) bindings[3]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
        , (androidx.viewpager2.widget.ViewPager2) bindings[4]
        );
    // A root that is not a CoordinatorLayout makes this cast throw ClassCastException.
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks a rebind as pending once every field is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
