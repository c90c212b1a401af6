/*
 * Binds a list screen whose root is a SmartRefreshLayout containing a Material header and a
 * RecyclerView, with no variables. mapBindings fills three slots, the parent stores all of them,
 * and the root itself becomes refreshLayout. The constructor then marks the binding dirty, and the
 * scheduled bind pass only clears that mark.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentConversationListBindingImpl extends FragmentConversationListBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only the header and the list need ids, because the refresh layout is the root and takes
        // slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.material_header, 1);
        sViewsWithIds.put(R.id.recyclerview, 2);
    }

    public FragmentConversationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the root plus the two ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentConversationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 fills refreshLayout in the parent, so this class needs no separate root field.
        super(bindingComponent, root, 0
            , (MaterialHeader) bindings[1]
            , (RecyclerView) bindings[2]
            , (SmartRefreshLayout) bindings[0]
            );
        // Clears the root's layout marker before setRootTag attaches this binding to the same
        // view.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Starting dirty makes the first frame run executeBindings once.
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
            // The flag is nonzero from construction or invalidateAll until executeBindings resets
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id, though no variable exists to receive the value.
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
            // There are no expressions, so resetting the flag completes the bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
