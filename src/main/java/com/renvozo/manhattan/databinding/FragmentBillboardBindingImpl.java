/*
 * Builds the billboard screen binding from an inflated root: twenty-one layout ids are mapped to
 * array slots, the private constructor casts each slot to its widget type and passes it to the
 * parent, and the root ConstraintLayout is kept in a field declared here. From then on the object
 * tracks only whether a rebind is pending, through one dirty-flag word guarded by its own lock.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class FragmentBillboardBindingImpl extends FragmentBillboardBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is left for the root, so these ids use slots 1 to 21; each slot number must match the
    // index read in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_title_bar,1);
    sViewsWithIds.put(R.id.iv_logo,2);
    sViewsWithIds.put(R.id.tv_title,3);
    sViewsWithIds.put(R.id.tv_date,4);
    sViewsWithIds.put(R.id.tv_dot,5);
    sViewsWithIds.put(R.id.tv_has_receive,6);
    sViewsWithIds.put(R.id.fl_search,7);
    sViewsWithIds.put(R.id.tv_dev_server_env,8);
    sViewsWithIds.put(R.id.smart_refresh_view,9);
    sViewsWithIds.put(R.id.material_header,10);
    sViewsWithIds.put(R.id.appbar,11);
    sViewsWithIds.put(R.id.cl_scroll_container,12);
    sViewsWithIds.put(R.id.iv_rank_rule,13);
    sViewsWithIds.put(R.id.rcl_banner,14);
    sViewsWithIds.put(R.id.cl_ranking_history,15);
    sViewsWithIds.put(R.id.tv_all_rank,16);
    sViewsWithIds.put(R.id.cl_bonus,17);
    sViewsWithIds.put(R.id.tv_video_course,18);
    sViewsWithIds.put(R.id.fl_pin_container,19);
    sViewsWithIds.put(R.id.indicator,20);
    sViewsWithIds.put(R.id.viewpager,21);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Starts at -1, with every bit set, so a rebind counts as pending even before invalidateAll
   * narrows it to 0x1.
   */
  public long mDirtyFlags = -1;

  public FragmentBillboardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 22 is twenty-one mapped ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  private FragmentBillboardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Trace of one view: rl_title_bar fills slot 1, is cast to ConstraintLayout and passed
    // twelfth, where the parent stores it as titleBar; rcl_banner in slot 14 is cast to
    // RoundCornersLayout and passed, but the parent keeps no field for it.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
        , (android.widget.FrameLayout) bindings[7]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[20]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[13]
        , (com.scwang.smart.refresh.header.MaterialHeader) bindings[10]
        , (com.renvozo.manhattan.widget.RoundCornersLayout) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[18]
        , (androidx.viewpager.widget.ViewPager) bindings[21]
        );
    // Cast from slot 0; the tag on this root is then cleared, and setRootTag attaches the binding
    // to root.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
    // Any nonzero flag word means a rebind is still pending.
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
