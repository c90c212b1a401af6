/*
 * Binds the province choice layout: top_action_bar maps to slot 1 and indexablelayout to slot 2 of
 * a three-slot array, with the root LinearLayout in slot 0. The private constructor casts these
 * slots into ActivityProfileChoiceProvinceBinding. No variables or fields are bound, so a rebind
 * only resets the dirty flag.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivityProfileChoiceProvinceBindingImpl extends ActivityProfileChoiceProvinceBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_action_bar, 1);
        sViewsWithIds.put(R.id.indexablelayout, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityProfileChoiceProvinceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 3 is one more than the top slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ActivityProfileChoiceProvinceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The IndexableLayout in slot 2 is passed before the TopActionBar in slot 1, which matches
        // the superclass parameter order.
        super(bindingComponent, root, 0, (me.yokeyword.indexablerv.IndexableLayout) bindings[2]
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[1]
            );
        // Slot 0 is the root LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 1 and schedules a rebind.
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
        // Reports success for any id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        // Clears the flag; nothing else is bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
