/*
 * Binds the hangout template preview screen. The public constructor collects views by id into a
 * five-slot array, and the private one casts slots 1 to 4 into the parent's parameters and keeps
 * slot 0 as the root layout. A lock-guarded dirty-flag word is set by invalidateAll, checked by
 * hasPendingBindings and zeroed by executeBindings, which writes to no view.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public class ActivityHangoutTemplatePreviewBindingImpl extends ActivityHangoutTemplatePreviewBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Four ids take slots 1 to 4, leaving 0 for the root and giving the size 5 used below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_view, 1);
    sViewsWithIds.put(R.id.details_fragment, 2);
    sViewsWithIds.put(R.id.use_button, 3);
    sViewsWithIds.put(R.id.title_bar, 4);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ActivityHangoutTemplatePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ActivityHangoutTemplatePreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The details fragment comes from slot 2, the scroll view from 1, the title bar from 4 and the
    // use button from 3.
    super(bindingComponent, root, 0, (FragmentContainerView) bindings[2], (ScrollView) bindings[1],
        (HangoutPreviewTitleBar) bindings[4], (FrameLayout) bindings[3]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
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
      // Setting the word to 0 is what makes hasPendingBindings return false afterwards.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
