/*
 * Builds the settings binding by resolving the root LinearLayout and twelve id-bearing views into
 * a 13-slot array. Slots 1 to 11 go to the parent as the version text, nine rows and the action
 * bar. The view in slot 12 is not passed to the parent and is only hidden during construction. The
 * constructor assigns views, clears the root tag, hides that view, stores the binding on the root
 * and then invalidates. One dirty bit marks the first bind, and executeBindings just consumes it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 11 follow the parent constructor order, while slot 12 holds a view that has no
     * field in the parent.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_version, 1);
        sViewsWithIds.put(R.id.layout_edit_info, 2);
        sViewsWithIds.put(R.id.layout_feedback, 3);
        sViewsWithIds.put(R.id.layout_account_manager, 4);
        sViewsWithIds.put(R.id.layout_recommend, 5);
        sViewsWithIds.put(R.id.layout_privacy, 6);
        sViewsWithIds.put(R.id.layout_agreement, 7);
        sViewsWithIds.put(R.id.layout_notice_manager, 8);
        sViewsWithIds.put(R.id.layout_clear_cache, 9);
        sViewsWithIds.put(R.id.layout_logout, 10);
        sViewsWithIds.put(R.id.top_action_bar, 11);
        // Mapped so the constructor can reach this view by index, even though nothing exposes it
        // afterwards.
        sViewsWithIds.put(R.id.layout_groupdating, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots are the root at index 0 plus the twelve mapped ids, so indexes 0 to 12
        // are valid.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[11]
            );
        // The root is the only view kept privately; every other slot except 12 is handed to the
        // parent above.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // the other program's page of this shared layout takes no room
        ((View) bindings[12]).setVisibility(View.GONE);
        // Tagging the root comes after the slot 12 view is hidden, so the layout is adjusted
        // before the binding is registered.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the single flag 0x1 exists, and it replaces any earlier value.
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
        boolean variableSet = true;
            // Any variableId is accepted and ignored, because the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock ends the pending state, and no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
