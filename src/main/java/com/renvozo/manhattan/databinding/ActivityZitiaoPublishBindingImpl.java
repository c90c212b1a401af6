/*
 * Binds the publish layout. A static table gives each of twenty-two view ids a slot from 1 to 22,
 * mapBindings fills a 23-entry array with those views and the root in slot 0, and the private
 * constructor casts every slot to the type the parent binding expects. No variables or observable
 * fields are bound, so the only state is the dirty flag. invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it, all under the same lock.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivityZitiaoPublishBindingImpl extends ActivityZitiaoPublishBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must equal the bindings index cast for the matching parent parameter.
        // For example, R.id.ed_input takes slot 13 and bindings[13] is cast to RichEditText, so a
        // different view class under that id fails the cast when the binding is built.
        sViewsWithIds.put(R.id.cl_status, 1);
        sViewsWithIds.put(R.id.tv_status, 2);
        sViewsWithIds.put(R.id.tv_status_des, 3);
        sViewsWithIds.put(R.id.tv_status_action, 4);
        sViewsWithIds.put(R.id.rv_message, 5);
        sViewsWithIds.put(R.id.rv_horizontal_preview, 6);
        sViewsWithIds.put(R.id.tv_music, 7);
        sViewsWithIds.put(R.id.iv_music_delete, 8);
        sViewsWithIds.put(R.id.tv_visible_range, 9);
        sViewsWithIds.put(R.id.toolbar_layout, 10);
        sViewsWithIds.put(R.id.rv_topic, 11);
        sViewsWithIds.put(R.id.ll_hashtag, 12);
        sViewsWithIds.put(R.id.ed_input, 13);
        sViewsWithIds.put(R.id.iv_original_image, 14);
        sViewsWithIds.put(R.id.tv_iv_original_image_watch, 15);
        sViewsWithIds.put(R.id.title_bar, 16);
        sViewsWithIds.put(R.id.constraint_layout, 17);
        sViewsWithIds.put(R.id.app_bar_layout, 18);
        sViewsWithIds.put(R.id.ctl_visible_range, 19);
        sViewsWithIds.put(R.id.ll_music_select, 20);
        sViewsWithIds.put(R.id.tv_enter_edit, 21);
        sViewsWithIds.put(R.id.tv_better_effect_tips, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityZitiaoPublishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the root slot plus the highest id slot, 22; adding a view id means raising this
        // count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityZitiaoPublishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.renvozo.manhattan.widget.richedittext.RichEditText) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (com.google.android.material.appbar.AppBarLayout) bindings[18]
            , (android.view.View) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones. It narrows the flags
        // to the single bit and requests the first rebind.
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
            // Any nonzero value counts: both the initial all-ones value and the 0x1 set by
            // invalidateAll report pending work until executeBindings stores 0.
            if (mDirtyFlags != 0) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a rebind requested after the read sets
        // a fresh bit for the next pass instead of being overwritten.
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
