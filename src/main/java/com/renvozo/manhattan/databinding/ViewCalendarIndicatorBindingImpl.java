/*
 * Builds the calendar-indicator binding in one walk of the view tree. mapBindings returns an
 * eight-slot array: slot 0 holds the root ConstraintLayout and slots 1 to 7 hold the views listed
 * in childIndexMap. The private constructor casts those slots for the base class, stores the root,
 * attaches this binding to it and marks it dirty. The only mutable state is mDirtyFlags, which
 * invalidateAll sets and executeBindings clears under this object's lock.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewCalendarIndicatorBindingImpl extends ViewCalendarIndicatorBinding {

  // maps child view ids to their index in the bindings array
  @Nullable
  public static final SparseIntArray childIndexMap;
  static {
    // Each value is the slot mapBindings fills for that id, so values must be unique and below 8;
    // slot 0 is kept for the root.
    childIndexMap = new SparseIntArray();
    childIndexMap.put(R.id.cl_expand, 1);
    childIndexMap.put(R.id.indicator_expand, 2);
    childIndexMap.put(R.id.cl_shrink, 3);
    childIndexMap.put(R.id.tv_month, 4);
    childIndexMap.put(R.id.view_line, 5);
    childIndexMap.put(R.id.indicator_shrink, 6);
    childIndexMap.put(R.id.tv_day, 7);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ViewCalendarIndicatorBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
        null, childIndexMap));
  }
  private ViewCalendarIndicatorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the base parameter order. The two MagicIndicators come from slots 2 and 6
    // (indicator_expand, indicator_shrink), and tvDay from slot 7 comes before tvMonth from slot
    // 4.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[5]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 and requests a rebind, replacing the all-ones value the field
    // initializer set just before.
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
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
