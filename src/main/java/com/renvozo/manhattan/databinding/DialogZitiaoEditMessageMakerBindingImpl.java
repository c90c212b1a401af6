/*
 * Connects the dialog_zitiao_edit_message_maker layout to its typed parent binding. It maps
 * seventeen view ids to array slots that the base class fills from the inflated tree, then casts
 * each slot to the field type the parent expects. No variables or observed fields exist, so the
 * dirty-flag methods only record and clear a single pending-rebind bit under the instance lock.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class DialogZitiaoEditMessageMakerBindingImpl extends DialogZitiaoEditMessageMakerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 17 follow the parent constructor's parameter order; slot 0 is left for the
        // root view.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ed_note, 2);
        sViewsWithIds.put(R.id.tv_delete_note, 3);
        sViewsWithIds.put(R.id.voice_replace_button, 4);
        sViewsWithIds.put(R.id.media_replace_button, 5);
        sViewsWithIds.put(R.id.emoji_replace_button, 6);
        sViewsWithIds.put(R.id.media_button, 7);
        sViewsWithIds.put(R.id.voice_button, 8);
        sViewsWithIds.put(R.id.emoji_button, 9);
        sViewsWithIds.put(R.id.rv_speaker, 10);
        sViewsWithIds.put(R.id.rv_message, 11);
        sViewsWithIds.put(R.id.ll_speaker, 12);
        sViewsWithIds.put(R.id.ll_message_type_choose, 13);
        sViewsWithIds.put(R.id.ll_message_note, 14);
        sViewsWithIds.put(R.id.ll_message_type_voice_replace, 15);
        sViewsWithIds.put(R.id.ll_message_type_media_replace, 16);
        sViewsWithIds.put(R.id.scroll_view, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogZitiaoEditMessageMakerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 18 is seventeen mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogZitiaoEditMessageMakerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[14] is cast to TextView because the parent declares llMessageNote as one;
        // changing that view's type in the layout breaks this cast at runtime.
        super(bindingComponent, root, 0
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            );
        // The cast requires the layout's root to be a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag runs, so the tag holds only what setRootTag
        // stores.
        this.mboundView0.setTag(null);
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
        // No variable ids are handled, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because the local field count passed to the parent is 0, so this
        // always returns false and no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Nothing is written to views after the flags are read, so a rebind only resets the
            // pending state that hasPendingBindings checks.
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
