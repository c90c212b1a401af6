/*
 * Concrete title bar binding. The static table gives ten view ids slots 1 to 10, and the public
 * constructor has ViewDataBinding map the inflated tree into an eleven-element array. The private
 * constructor passes those slots to the base class, whose rootLayout field receives slot 0. No
 * variables are bindable, so the only state is the dirty flag, set by invalidateAll and cleared by
 * executeBindings.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ViewCommonTitleBarBindingImpl extends ViewCommonTitleBarBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is not listed; it is the root and goes to rootLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_bg, 1);
        sViewsWithIds.put(R.id.view_status_bar, 2);
        sViewsWithIds.put(R.id.iv_left, 3);
        sViewsWithIds.put(R.id.ll_middle, 4);
        sViewsWithIds.put(R.id.top_progress_bar, 5);
        sViewsWithIds.put(R.id.tv_middle, 6);
        sViewsWithIds.put(R.id.rl_right, 7);
        sViewsWithIds.put(R.id.tv_right, 8);
        sViewsWithIds.put(R.id.iv_right, 9);
        sViewsWithIds.put(R.id.view_bottom_line, 10);
    }

    public ViewCommonTitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the ten table entries plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private ViewCommonTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base parameters: iv_left from slot 3, iv_right from 9, ll_middle from
        // 4, rl_right from 7, the root from 0, top_progress_bar from 5, and so on.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (MaterialProgressBar) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (View) bindings[1]
            , (View) bindings[10]
            , (View) bindings[2]
            );
        // This class has no mboundView0 field; the root is reached through rootLayout, whose tag
        // is cleared after mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1 after its initializer set all ones, so hasPendingBindings is
        // true until executeBindings runs.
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
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the base was given a local field count of 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the flag to 0; no view is updated because no expressions are bound.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
