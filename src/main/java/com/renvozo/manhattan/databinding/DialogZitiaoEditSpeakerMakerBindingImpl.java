/*
 * Builds the speaker-editing dialog binding from an inflated root view by finding each view
 * through a table of layout ids, then tracks whether a rebind is pending. The public constructor
 * maps the views, the private one casts them into the parent's fields, and invalidateAll,
 * hasPendingBindings and executeBindings share one dirty-flag word under the object's lock.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class DialogZitiaoEditSpeakerMakerBindingImpl extends DialogZitiaoEditSpeakerMakerBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps each layout id to its slot in the bindings array; slot 0 is reserved for the root, so
    // the ids start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_touch_outside,1);
    sViewsWithIds.put(R.id.tv_cancel,2);
    sViewsWithIds.put(R.id.tv_complete,3);
    sViewsWithIds.put(R.id.cl_avatar,4);
    sViewsWithIds.put(R.id.iv_avatar,5);
    sViewsWithIds.put(R.id.iv_shade,6);
    sViewsWithIds.put(R.id.rl_input_nickname,7);
    sViewsWithIds.put(R.id.et_name,8);
    sViewsWithIds.put(R.id.iv_delete,9);
    sViewsWithIds.put(R.id.recyclerview,10);
  }

  public long mDirtyFlags = -1;

  public DialogZitiaoEditSpeakerMakerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 11 is ten mapped ids plus the root slot; mapBindings fills an array of that size
    // with the views found under root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private DialogZitiaoEditSpeakerMakerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order must match the parent constructor, not slot order: bindings[4] (cl_avatar)
    // comes first as clAvatar and bindings[1] (view_touch_outside) comes last.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.EditText) bindings[8]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[1]
        );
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
