/*
 * Builds the header binding from one walk of the inflated view tree. mapBindings fills a 20-slot
 * array, with slot 0 for the root ConstraintLayout and slots 1 to 19 for the children listed in
 * childIndexMap. The private constructor then casts each slot for the base class, stores the root,
 * attaches this binding to it and marks the binding dirty. The only mutable state is mDirtyFlags,
 * which the methods here read and write under this object's lock: invalidateAll sets it and
 * schedules a rebind, and executeBindings clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewBillboardTopUserHeaderBindingImpl extends ViewBillboardTopUserHeaderBinding {

  // maps child view ids to their index in the bindings array
  @Nullable
  public static final SparseIntArray childIndexMap;
  static {
    // Keys are view ids and values are slots in the array mapBindings returns. The values 1 to 19
    // must stay unique and below the array size 20, with slot 0 left for the root.
    childIndexMap = new SparseIntArray();
    childIndexMap.put(R.id.cl_top1, 1);
    childIndexMap.put(R.id.fl_top1, 2);
    childIndexMap.put(R.id.iv_avatar_top1, 3);
    childIndexMap.put(R.id.iv_brand_top1, 4);
    childIndexMap.put(R.id.tv_nick_top1, 5);
    childIndexMap.put(R.id.tv_like_counts_top1, 6);
    childIndexMap.put(R.id.cl_top2, 7);
    childIndexMap.put(R.id.fl_avatar_top2, 8);
    childIndexMap.put(R.id.iv_avatar_top2, 9);
    childIndexMap.put(R.id.iv_brand_top2, 10);
    childIndexMap.put(R.id.tv_nick_top2, 11);
    childIndexMap.put(R.id.tv_like_counts_top2, 12);
    childIndexMap.put(R.id.cl_top3, 13);
    childIndexMap.put(R.id.fl_top3, 14);
    childIndexMap.put(R.id.iv_avatar_top3, 15);
    childIndexMap.put(R.id.iv_brand_top3, 16);
    childIndexMap.put(R.id.tv_nick_top3, 17);
    childIndexMap.put(R.id.tv_like_counts_top3, 18);
    childIndexMap.put(R.id.tv_top_more, 19);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ViewBillboardTopUserHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 20 is one slot for the root plus one for each of the 19 childIndexMap entries. The null
    // argument means no included layouts are mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20,
        null, childIndexMap));
  }
  private ViewBillboardTopUserHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. For example,
    // flAvatarTop2 is the fourth argument but is read from slot 8, where childIndexMap put
    // fl_avatar_top2. The 0 says no observable fields are tracked.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (android.widget.FrameLayout) bindings[8]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[14]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[9]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[15]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[19]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root layout's view tag before setRootTag stores this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The mDirtyFlags initializer runs as soon as super returns and sets all 64 bits. This call
    // overwrites that with 1 and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings return true until executeBindings resets it.
        mDirtyFlags = 0x1L;
    }
    // Called outside the lock; ViewDataBinding schedules a rebind that later runs executeBindings.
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
        // The body writes nothing to the views, so a pass only resets the flags. After it,
        // hasPendingBindings returns false.
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so no change ever triggers
    // a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id; the value passed in is not stored.
    return true;
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
