/*
 * Binds a layout whose LinearLayout root holds two ConstraintLayout entries with ImageViews, an
 * inner LinearLayout and an arrow view. A seven-slot array from mapBindings feeds the base
 * constructor and rootLayout. Construction ends by requesting a rebind, and each pass only resets
 * the change flag.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public class ViewPopMessageEditActionSelectorBindingImpl extends ViewPopMessageEditActionSelectorBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // Six ids map to slots 1 to 6; slot 0 is the root.
        viewIdIndexes.put(R.id.layout_zitiao_selector_opt, 1);
        viewIdIndexes.put(R.id.cl_delete, 2);
        viewIdIndexes.put(R.id.iv_delete, 3);
        viewIdIndexes.put(R.id.cl_edit, 4);
        viewIdIndexes.put(R.id.iv_edit, 5);
        viewIdIndexes.put(R.id.view_arrow, 6);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public long changeFlags = -1L;

    public ViewPopMessageEditActionSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 7 is the root slot plus the six mapped ids.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdIndexes));
    }

    private ViewPopMessageEditActionSelectorBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slots 2, 4, 3, 5, 1 and 6 are passed to match clDelete, clEdit, ivDelete, ivEdit, the
        // inner layout and the arrow view.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (android.view.View) bindings[6]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Makes the binding pending right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.changeFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (changeFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so changes never mark the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing to bind; clearing the flag ends the pass.
            changeFlags = 0;
        }

    }

}
