/*
 * Builds the binding for a dialog that offers visibility choices for publishing, mapping six
 * layout ids to array slots and handing the views to the parent. The LinearLayout root is kept in
 * a field declared in this class, and the same dirty-flag scheme marks a pending rebind until
 * executeBindings clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class DialogZitiaoPublishVisibleRangeBindingImpl extends DialogZitiaoPublishVisibleRangeBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_public_with_original,1);
    sViewsWithIds.put(R.id.view_line_tv_public_with_original,2);
    sViewsWithIds.put(R.id.tv_public_without_original,3);
    sViewsWithIds.put(R.id.view_line_tv_public_without_original,4);
    sViewsWithIds.put(R.id.tv_privacy,5);
    sViewsWithIds.put(R.id.tv_cancel,6);
  }

  // views
  @NonNull
  public final android.widget.LinearLayout rootLayout;
  public long mDirtyFlags = -1;

  public DialogZitiaoPublishVisibleRangeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 is six mapped ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private DialogZitiaoPublishVisibleRangeBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Order follows the parent's parameters: bindings[6] (tv_cancel) is first and bindings[5]
    // (tv_privacy) second, while the two divider views in slots 2 and 4 come last.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[4]
        );
    // The final field can be set only after super returns; casting slot 0 fails if the layout root
    // is not a LinearLayout.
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
