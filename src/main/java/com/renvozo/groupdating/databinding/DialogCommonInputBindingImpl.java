/*
 * Binds an input dialog that finds six child views and its ConstraintLayout root in one
 * mapBindings walk. The private constructor casts each slot to its widget type and passes them to
 * the base class: EditText, LinearLayout, RelativeLayout, then three TextViews. It then clears the
 * root tag, registers the binding on the root and marks it dirty. Only the dirty flag changes
 * after that.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.groupdating.R;

public class DialogCommonInputBindingImpl extends DialogCommonInputBinding {

    /**
     * Slots 1 to 6 go to ll_root, tv_title, et_input, tv_count, tv_complete and rl_close, and slot
     * 0 is the root.
     */
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.ll_root, 1);
        viewIds.put(R.id.tv_title, 2);
        viewIds.put(R.id.et_input, 3);
        viewIds.put(R.id.tv_count, 4);
        viewIds.put(R.id.tv_complete, 5);
        viewIds.put(R.id.rl_close, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogCommonInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root slot plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIds));
    }
    private DialogCommonInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base order differs from the map order, so the slots are passed as 3, 1, 6, 5, 4, 2;
        // swapping two TextView slots would still compile but wire the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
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

    /**
     * No expressions are bound, so this pass only clears the flag under the lock shared with
     * invalidateAll.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
