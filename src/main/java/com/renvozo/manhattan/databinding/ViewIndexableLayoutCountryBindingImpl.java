/*
 * Builds the country-row binding. mapBindings fills a three-slot array: the root RelativeLayout in
 * slot 0, and tv_name and iv_arrow in slots 1 and 2. The private constructor casts them for the
 * base class, and the root is kept in rootLayout, has this binding attached and is marked dirty.
 * The dirty flag is the only mutable state, and executeBindings just resets it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewIndexableLayoutCountryBindingImpl extends ViewIndexableLayoutCountryBinding {

  // maps child view ids to their index in the bindings array
  @Nullable
  public static final SparseIntArray childIndexMap;
  static {
    childIndexMap = new SparseIntArray();
    childIndexMap.put(R.id.tv_name, 1);
    childIndexMap.put(R.id.iv_arrow, 2);
  }
  // views
  @NonNull
  public final RelativeLayout rootLayout;

  public ViewIndexableLayoutCountryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
        null, childIndexMap));
  }
  private ViewIndexableLayoutCountryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arrow from slot 2 comes before the name from slot 1 because the base constructor takes
    // ivArrow first.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // A root that is not a RelativeLayout would fail this cast with ClassCastException.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
