/*
 * Maps the team code sheet's two ids to slots 1 and 2 of a three-slot array, with the root
 * LinearLayout in slot 0, and passes the title bar and code field to the parent. There are no
 * variables, so the binding cycle only sets, tests and clears one dirty flag.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.renvozo.groupdating.widget.CodeEditText;
import com.renvozo.groupdating.widget.CommonTitleBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.R;

public class DialogTeamCodeInputBindingImpl extends DialogTeamCodeInputBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // title_bar must stay at slot 1 and input_field at slot 2 to match the CommonTitleBar and
        // CodeEditText casts below.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.input_field, 2);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public DialogTeamCodeInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover indices 0 through 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogTeamCodeInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CommonTitleBar) bindings[1]
            , (CodeEditText) bindings[2]
            );
        // Assumes the layout root is a LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the mapping tag on the root once mapping is done.
        this.mboundView0.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // Sets the flag and schedules a pass that only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings runs, because the field starts as all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any variable id as set while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so field changes never schedule a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view depends on data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
