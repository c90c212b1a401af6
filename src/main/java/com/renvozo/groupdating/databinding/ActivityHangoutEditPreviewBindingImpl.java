/*
 * Binds the edit preview screen. The public constructor collects views by id into a four-slot
 * array. The private one hands slots 2, 1 and 3 to the parent as details fragment, scroll view and
 * title bar, and keeps slot 0 as the root. A lock-guarded dirty-flag word is set by invalidateAll,
 * checked by hasPendingBindings and zeroed by executeBindings, which updates no view.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public class ActivityHangoutEditPreviewBindingImpl extends ActivityHangoutEditPreviewBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_view, 1);
    sViewsWithIds.put(R.id.details_fragment, 2);
    sViewsWithIds.put(R.id.title_bar, 3);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ActivityHangoutEditPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root at 0 plus the three ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityHangoutEditPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (FragmentContainerView) bindings[2], (ScrollView) bindings[1],
        (HangoutPreviewTitleBar) bindings[3]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The field initializer has already filled mDirtyFlags with all 64 bits set. This call lowers
    // it to 1 and queues a rebind, so hasPendingBindings returns true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
