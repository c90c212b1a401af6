/*
 * Binds the hangout template screen. The public constructor gathers views by id into an
 * eleven-slot array. The private one casts ten of the slots into the parent's parameters and keeps
 * slot 0 as the root layout. A single dirty-flag word, locked on this object, is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings, which changes no
 * view. Construction ends with invalidateAll, so a fresh binding reports a pending rebind.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateCategoryRecyclerView;

public class ActivityHangoutTemplateBindingImpl extends ActivityHangoutTemplateBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Ten ids take slots 1 to 10, and slot 0 is kept for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.back_button, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.app_bar, 4);
    sViewsWithIds.put(R.id.collapsing_layout, 5);
    sViewsWithIds.put(R.id.title_text, 6);
    sViewsWithIds.put(R.id.subtitle_text, 7);
    sViewsWithIds.put(R.id.category_list, 8);
    sViewsWithIds.put(R.id.template_list, 9);
    sViewsWithIds.put(R.id.create_button, 10);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ActivityHangoutTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Size 11 is the ten mapped ids plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private ActivityHangoutTemplateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the parent's parameter order: app bar 4, back button 2, category list 8,
    // collapsing layout 5, create button 10, subtitle 7, template list 9, title 3, title bar 1,
    // title text 6.
    super(bindingComponent, root, 0, (AppBarLayout) bindings[4], (ImageButton) bindings[2],
        (HangoutTemplateCategoryRecyclerView) bindings[8],
        (CollapsingToolbarLayout) bindings[5], (FrameLayout) bindings[10],
        (TextView) bindings[7], (RecyclerView) bindings[9], (TextView) bindings[3],
        (ConstraintLayout) bindings[1], (TextView) bindings[6]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0 is set here, and hasPendingBindings tests the word as a whole.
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
