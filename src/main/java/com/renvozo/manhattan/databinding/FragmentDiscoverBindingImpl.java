/*
 * Binds the discover screen layout. The public constructor has the runtime map the inflated tree
 * into a 9-slot array, with the SmartRefreshLayout root at slot 0 and the other views at the slots
 * sViewsWithIds assigns. The private constructor casts those slots into the base-class parameters.
 * Rebinding is tracked by a single dirty bit, which executeBindings clears because the layout
 * declares no variables.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class FragmentDiscoverBindingImpl extends FragmentDiscoverBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only ids listed here get a slot, so a view whose id is left out would reach its cast as
    // null.
    sViewsWithIds.put(R.id.material_header, 1);
    sViewsWithIds.put(R.id.appbar, 2);
    sViewsWithIds.put(R.id.cl_scroll_container, 3);
    sViewsWithIds.put(R.id.nested_scroll_host, 4);
    sViewsWithIds.put(R.id.rv_banner, 5);
    sViewsWithIds.put(R.id.fl_pin_container, 6);
    sViewsWithIds.put(R.id.indicator, 7);
    sViewsWithIds.put(R.id.viewpager, 8);
  }

  public FragmentDiscoverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the eight mapped ids plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }
  private FragmentDiscoverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, viewpager comes from slot 8, matching the viewpager id above, and
    // smartRefreshLayout from slot 0 because it is the root.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[7]
        , (com.scwang.smart.refresh.header.MaterialHeader) bindings[1]
        , (com.renvozo.manhattan.widget.NestedScrollableHost) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
        , (androidx.viewpager2.widget.ViewPager2) bindings[8]
        );
    // Clears the root's plain tag once mapping has read it; setRootTag then attaches this binding
    // to the root.
    this.smartRefreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones starting value with the single bit this layout uses, and that bit
        // is what hasPendingBindings checks.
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
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
