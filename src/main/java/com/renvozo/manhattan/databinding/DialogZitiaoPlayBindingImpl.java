/*
 * Builds the binding for a playback dialog layout: a table of twenty layout ids tells mapBindings
 * where each view goes in an array, and the private constructor casts every slot and passes it to
 * the parent. After that, the object tracks only whether a rebind is pending, through one
 * dirty-flag word read and written under its lock; invalidateAll sets it and asks for a rebind,
 * executeBindings clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class DialogZitiaoPlayBindingImpl extends DialogZitiaoPlayBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers run from 1 to 20 and slot 0 is the root, so adding a view means a new id, a
    // larger array size and a new constructor argument, all together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_touch_outside,1);
    sViewsWithIds.put(R.id.cl_close,2);
    sViewsWithIds.put(R.id.tv_name,3);
    sViewsWithIds.put(R.id.tv_source,4);
    sViewsWithIds.put(R.id.cl_music,5);
    sViewsWithIds.put(R.id.iv_music,6);
    sViewsWithIds.put(R.id.progress_bar,7);
    sViewsWithIds.put(R.id.cl_message,8);
    sViewsWithIds.put(R.id.recyclerview,9);
    sViewsWithIds.put(R.id.view_gradient,10);
    sViewsWithIds.put(R.id.cl_comment,11);
    sViewsWithIds.put(R.id.iv_comment,12);
    sViewsWithIds.put(R.id.tv_comment,13);
    sViewsWithIds.put(R.id.cl_like,14);
    sViewsWithIds.put(R.id.iv_like,15);
    sViewsWithIds.put(R.id.tv_like,16);
    sViewsWithIds.put(R.id.cl_show_all,17);
    sViewsWithIds.put(R.id.iv_show_all,18);
    sViewsWithIds.put(R.id.tv_show_all,19);
    sViewsWithIds.put(R.id.cb_control_state,20);
  }

  public long mDirtyFlags = -1;

  public DialogZitiaoPlayBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 21 is the twenty mapped ids plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
  }

  private DialogZitiaoPlayBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the parent's parameter order: cb_control_state sits in slot 20 but goes first
    // as a CheckBox, and iv_like in slot 15 is cast to LottieAnimationView as the tenth argument;
    // a wrong cast fails with ClassCastException when the dialog is built.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (android.widget.ImageView) bindings[12]
        , (com.airbnb.lottie.LottieAnimationView) bindings[15]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ProgressBar) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[1]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Starts with a pending rebind, so a rebind is requested as soon as the binding exists.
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
