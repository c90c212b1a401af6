/*
 * Binds a layout whose root is itself the title TextView. mapBindings is called with one slot and
 * no id map, so slot 0 holds the root, which is cast and stored as titleText. The binding is then
 * attached to the root and marked dirty, and executeBindings only clears the flags.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ViewCalendarShrinkTitleBindingImpl extends ViewCalendarShrinkTitleBinding {

  public ViewCalendarShrinkTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // With one slot and a null id map, only the root is mapped and no children are looked up by
    // id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
        null, null));
  }
  private ViewCalendarShrinkTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[0]
        );
    // titleText is the root here, so clearing its tag clears the root's tag before setRootTag
    // stores this binding on it.
    this.titleText.setTag(null);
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
