/*
 * Binds the middle-only message layout. The public constructor maps the inflated tree into a
 * two-slot array, with the FrameLayout root at slot 0 and the view_middle view at slot 1. The
 * private constructor casts both slots for the base class. One dirty bit tracks whether a rebind
 * is pending, and because there are no variables, a rebind only resets it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class ViewBasicMessageContentOnlyMiddleBindingImpl extends ViewBasicMessageContentOnlyMiddleBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // view_middle gets slot 1, the only slot besides the root.
    sViewsWithIds.put(R.id.view_middle, 1);
  }

  public ViewBasicMessageContentOnlyMiddleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root plus the one mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }
  private ViewBasicMessageContentOnlyMiddleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (com.renvozo.manhattan.widget.message.MessageMiddleView) bindings[1]
        );
    // The container is the root, so this clears the root's plain tag after mapping, before
    // setRootTag attaches this binding.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Scheduling the rebind through the runtime keeps invalidateAll cheap to call repeatedly,
    // because each call only sets the bit again.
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
    // Zero local fields were registered with super, so no observed change ever triggers a rebind.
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
