/*
 * Builds ActivityZitiaoEditBinding from an inflated activity_zitiao_edit tree. The static table
 * gives fourteen ids the indices 1 to 14, and mapBindings fills a 15-slot array with the root at
 * 0. The private constructor casts each slot into the matching parent field, then untags the root,
 * tags it with this binding and schedules a pass. Since no variables or observed fields exist,
 * each pass merely clears the dirty word.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivityZitiaoEditBindingImpl extends ActivityZitiaoEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_view_original_pic, 1);
        sViewsWithIds.put(R.id.view_message_title, 2);
        sViewsWithIds.put(R.id.tv_privacy, 3);
        // root_layout gets slot 4 like any other id; it is distinct from slot 0, the view passed
        // as root.
        sViewsWithIds.put(R.id.root_layout, 4);
        sViewsWithIds.put(R.id.tv_view_sort, 5);
        sViewsWithIds.put(R.id.tv_add_message, 6);
        sViewsWithIds.put(R.id.tv_add_division, 7);
        sViewsWithIds.put(R.id.recyclerview, 8);
        sViewsWithIds.put(R.id.cl_edit_tip, 9);
        sViewsWithIds.put(R.id.tv_edit_tip_content, 10);
        sViewsWithIds.put(R.id.tv_edit_next, 11);
        sViewsWithIds.put(R.id.tv_save, 12);
        sViewsWithIds.put(R.id.tv_title_drag_to_sort, 13);
        // Fourteen ids plus the root slot give the 15 passed to mapBindings; adding an id here
        // means raising that count and adding a cast in the same position.
        sViewsWithIds.put(R.id.ll_bottom_operate, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityZitiaoEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityZitiaoEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.renvozo.manhattan.widget.message.MessageTitleView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            );
        // The cast to LinearLayout requires the layout's outermost view to be a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with the one in executeBindings, so setting and clearing the flag never
        // interleave.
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
        // Returns true for any variable id and value, storing nothing.
        boolean variableSet = true;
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
        // The local starts at 0 and is overwritten inside the lock with the current flags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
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
