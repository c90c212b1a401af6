/*
 * Concrete binding for the avatar indicator. A static table assigns five view ids to array slots,
 * and the public constructor lets ViewDataBinding map the inflated tree into a six-element array.
 * The private constructor passes those slots up and keeps slot 0 as the root layout. With no
 * bindable variables, rebinding only sets and clears the dirty flag.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.R;

public class ViewAvatarIndicatorBindingImpl extends ViewAvatarIndicatorBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is absent from the table and holds the root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_expand, 1);
        sViewsWithIds.put(R.id.tv_summary, 2);
        sViewsWithIds.put(R.id.iv_quote, 3);
        sViewsWithIds.put(R.id.rv_expand, 4);
        sViewsWithIds.put(R.id.rv_shrink, 5);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public ViewAvatarIndicatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six equals the five table entries plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ViewAvatarIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in parameter order: cl_expand from slot 1, then iv_quote from slot 3, rv_expand
        // from slot 4, rv_shrink from slot 5 and tv_summary from slot 2.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the binding be found later from the root view's tag.
        setRootTag(root);
        // Called after mDirtyFlags was initialised to all ones, and leaves it at 1. A rebind stays
        // pending until executeBindings sets the flag to 0.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings write it
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, matching the local field count of 0 given to the base.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since there is nothing to write to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
