/*
 * Builds the indicator-and-delete bar binding from a FrameLayout root. It looks up three ids into
 * a four-slot array, passes slots 3, 2 and 1 to the base constructor, and keeps slot 0 as
 * rootLayout. There are no variables or observed fields, so a requested rebind only leads to
 * executeBindings clearing dirtyFlags.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class ViewTransfereeBottomIndicatorDeleteBindingImpl extends ViewTransfereeBottomIndicatorDeleteBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_gradient, 1);
        sViewsWithIds.put(R.id.tv_indicator, 2);
        sViewsWithIds.put(R.id.rl_delete, 3);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public ViewTransfereeBottomIndicatorDeleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 is the highest mapped slot, 3, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ViewTransfereeBottomIndicatorDeleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is the root view itself. Its tag is cleared next, and setRootTag then links this
        // binding to the root.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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

    /**
     * Returns false for every change because the binding was built with zero observable local
     * fields, so no field change ever asks for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
