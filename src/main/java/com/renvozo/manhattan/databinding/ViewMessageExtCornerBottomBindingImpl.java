/*
 * Builds the bottom-corner binding. mapBindings fills a two-slot array, with the root
 * ConstraintLayout in slot 0 and view_line in slot 1, and the private constructor hands slot 1 to
 * the base class as lineView. The root is stored in rootLayout, has this binding attached and is
 * marked dirty. executeBindings only clears mDirtyFlags, which the methods here read and write
 * under this object's lock.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewMessageExtCornerBottomBindingImpl extends ViewMessageExtCornerBottomBinding {

  // maps child view ids to their index in the bindings array
  @Nullable
  public static final SparseIntArray childIndexMap;
  static {
    childIndexMap = new SparseIntArray();
    childIndexMap.put(R.id.view_line, 1);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ViewMessageExtCornerBottomBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: 0 for the root and 1 for the single childIndexMap entry. Adding an id to the map
    // means raising this count so its slot fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
        null, childIndexMap));
  }
  private ViewMessageExtCornerBottomBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 and requests a rebind, overwriting the all-ones value left by the field
    // initializer.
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
