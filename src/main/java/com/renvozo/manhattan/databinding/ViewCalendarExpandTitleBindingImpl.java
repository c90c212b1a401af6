/*
 * Creates the expand-title binding from an inflated root. mapBindings fills a four-slot array,
 * with slot 0 for the root ConstraintLayout and slots 1 to 3 for the children in childIndexMap.
 * The private constructor hands the cast views to the base class, attaches this binding to the
 * root and marks it dirty. mDirtyFlags is the only mutable state; invalidateAll sets it and
 * executeBindings clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewCalendarExpandTitleBindingImpl extends ViewCalendarExpandTitleBinding {

  // maps child view ids to their index in the bindings array
  @Nullable
  public static final SparseIntArray childIndexMap;
  static {
    childIndexMap = new SparseIntArray();
    childIndexMap.put(R.id.iv_bg, 1);
    childIndexMap.put(R.id.tv_title, 2);
    childIndexMap.put(R.id.tv_subtitle, 3);
  }

  public ViewCalendarExpandTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
        null, childIndexMap));
  }
  private ViewCalendarExpandTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 becomes the inherited rootLayout field. The subtitle is read from slot 3 before the
    // title from slot 2, matching tv_subtitle and tv_title in childIndexMap and the base parameter
    // order.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // The base constructor has just assigned rootLayout from slot 0, so it is set by the time its
    // tag is cleared.
    this.rootLayout.setTag(null);
    setRootTag(root);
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
