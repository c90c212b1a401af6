/*
 * Binds the bottom-sheet dialog layout. The public constructor asks the data-binding runtime to
 * walk the inflated tree and fill a 14-slot array, with the root at slot 0 and every other view at
 * the slot sViewsWithIds gives its id. The private constructor then casts those slots into the
 * base-class parameter order. One dirty bit tracks pending rebinds, and since the layout declares
 * no variables, executing bindings only clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class DialogBasicBottomSheetBindingImpl extends DialogBasicBottomSheetBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These slot numbers decide where each view lands in the bindings array, so changing one also
    // means changing the matching cast in the private constructor.
    sViewsWithIds.put(R.id.view_touch_outside, 1);
    sViewsWithIds.put(R.id.indicator, 2);
    sViewsWithIds.put(R.id.iv_close, 3);
    sViewsWithIds.put(R.id.vp_content, 4);
    sViewsWithIds.put(R.id.ll_bottom_input, 5);
    sViewsWithIds.put(R.id.view_top_space, 6);
    sViewsWithIds.put(R.id.rl_avatar, 7);
    sViewsWithIds.put(R.id.iv_avatar, 8);
    sViewsWithIds.put(R.id.tv_content, 9);
    sViewsWithIds.put(R.id.tv_send, 10);
    sViewsWithIds.put(R.id.view_bottom_space, 11);
    sViewsWithIds.put(R.id.cl_original_content, 12);
    sViewsWithIds.put(R.id.tv_original_content, 13);
  }

  public DialogBasicBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the 13 mapped ids plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }
  private DialogBasicBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order. For example, ivClose is taken
    // from slot 3 because iv_close was mapped to 3, and rootLayout comes from slot 0, the root.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[10]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[1]
        , (androidx.viewpager.widget.ViewPager) bindings[4]
        );
    // Clears the root's plain tag once mapping has read it; setRootTag then attaches this binding
    // to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind lets the runtime schedule executeBindings rather than running it during this
    // call.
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
    // The binding registered zero local fields (the 0 passed to super), so nothing is observed and
    // no change can ask for a rebind.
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
