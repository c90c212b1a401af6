/*
 * Binds a tip dialog layout with a ConstraintLayout root and six child views located in one tree
 * walk. The private constructor casts the slots to ImageView, LinearLayout, RelativeLayout and
 * three TextViews, passes them to the base class in its parameter order, and registers the binding
 * on the root. A single lock-guarded dirty flag is the only state, and executeBindings resets it.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.groupdating.R;

public class DialogCommonTipBindingImpl extends DialogCommonTipBinding {

    /**
     * ll_root, iv_image, tv_title, tv_des, tv_confirm and rl_close take slots 1 to 6, and slot 0
     * is the root.
     */
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.ll_root, 1);
        viewIds.put(R.id.iv_image, 2);
        viewIds.put(R.id.tv_title, 3);
        viewIds.put(R.id.tv_des, 4);
        viewIds.put(R.id.tv_confirm, 5);
        viewIds.put(R.id.rl_close, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogCommonTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is one root slot plus six mapped ids; a mapped slot at or above this size would
        // not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIds));
    }
    private DialogCommonTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 2, 1, 6, 5, 4, 3, so the image goes first and the title TextView
        // last, matching the base signature.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the all-ones starting value to bit 0 and asks the framework to schedule
     * executeBindings.
     */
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
            return mDirtyFlags != 0;
        }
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
