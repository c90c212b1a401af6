/*
 * Binds a ConstraintLayout-rooted layout to a refresh layout and a list, with no variables or
 * observed fields. mapBindings fills three slots, the private constructor hands slots 2 and 1 to
 * the base, and mDirtyFlags tracks a pending rebind that executeBindings resolves by clearing it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class FragmentSampleListBindingImpl extends FragmentSampleListBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Two ids: the refresh layout goes in slot 1 and the list in slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297098, 1);
        sViewsWithIds.put(2131297034, 2);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public FragmentSampleListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentSampleListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Note the swap: slot 2 becomes recyclerView and slot 1 becomes refreshLayout; the same
        // two ids get these types in the daily ranking binding too.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag stores this binding on the root view.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Skip since there's no variable.
        return true;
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
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
