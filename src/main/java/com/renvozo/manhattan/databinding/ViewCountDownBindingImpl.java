/*
 * Creates the countdown binding from an inflated root. mapBindings fills a four-slot array, with
 * slot 0 for the root LinearLayout and slots 1 to 3 for the hour, minute and second views named in
 * childIndexMap. The private constructor casts those slots for the base class. The root is then
 * stored in rootLayout, this binding is attached to it and the binding is marked dirty;
 * executeBindings only clears that flag.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewCountDownBindingImpl extends ViewCountDownBinding {

  // maps child view ids to their index in the bindings array
  @Nullable
  public static final SparseIntArray childIndexMap;
  static {
    childIndexMap = new SparseIntArray();
    childIndexMap.put(R.id.tv_hour, 1);
    childIndexMap.put(R.id.tv_minute, 2);
    childIndexMap.put(R.id.tv_second, 3);
  }
  // views
  @NonNull
  public final LinearLayout rootLayout;

  public ViewCountDownBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
        null, childIndexMap));
  }
  private ViewCountDownBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order and argument order match here: hour 1, minute 2, second 3, as childIndexMap
    // assigns them.
    super(bindingComponent, root, 0
        , (com.renvozo.groupdating.widget.FontBebasTextView) bindings[1]
        , (com.renvozo.groupdating.widget.FontBebasTextView) bindings[2]
        , (com.renvozo.groupdating.widget.FontBebasTextView) bindings[3]
        );
    // mapBindings puts the root in slot 0, so the layout's root must be a LinearLayout or this
    // cast throws ClassCastException.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
