/*
 * Builds ActivityZitiaoDetailBinding from an inflated activity_zitiao_detail tree. The static
 * block maps each of 24 view ids to an array index, and mapBindings uses that table to fill a
 * 25-slot array with the root at index 0. The private constructor casts slots 1 through 24 into
 * the parent's fields in that order, then untags and tags the root. The layout has no variables or
 * observed fields, so setVariable, onFieldChange and executeBindings change no view, and only the
 * 64-bit dirty word moves between set and cleared.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivityZitiaoDetailBindingImpl extends ActivityZitiaoDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The index given to each id is the slot its view gets in the bindings array, and it must
        // agree with the cast at that slot in the private constructor; for example, tv_follow at 1
        // becomes the TextView tvFollow.
        sViewsWithIds.put(R.id.tv_follow, 1);
        sViewsWithIds.put(R.id.tv_top_follow, 2);
        sViewsWithIds.put(R.id.recyclerview, 3);
        sViewsWithIds.put(R.id.iv_avatar, 4);
        sViewsWithIds.put(R.id.iv_top_avatar, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_top_name, 7);
        sViewsWithIds.put(R.id.iv_identify, 8);
        sViewsWithIds.put(R.id.tv_identify, 9);
        sViewsWithIds.put(R.id.tv_summary, 10);
        sViewsWithIds.put(R.id.tv_top_time, 11);
        sViewsWithIds.put(R.id.tv_time, 12);
        sViewsWithIds.put(R.id.view_summary_tag, 13);
        sViewsWithIds.put(R.id.tv_view_counts_flag, 14);
        sViewsWithIds.put(R.id.tv_original_flag, 15);
        sViewsWithIds.put(R.id.tv_choiceness_flag, 16);
        sViewsWithIds.put(R.id.tv_rank_flag, 17);
        sViewsWithIds.put(R.id.tv_prerank_flag, 18);
        sViewsWithIds.put(R.id.toolbar, 19);
        sViewsWithIds.put(R.id.fl_snack, 20);
        sViewsWithIds.put(R.id.ll_comment, 21);
        sViewsWithIds.put(R.id.ll_dislike, 22);
        sViewsWithIds.put(R.id.app_bar, 23);
        // layout_header takes the last index, 24, so the array needs 24 + 1 = 25 entries counting
        // the root.
        sViewsWithIds.put(R.id.layout_header, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityZitiaoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityZitiaoDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each bindings[n] cast must match the widget type the layout puts at that id, or the
        // constructor throws ClassCastException during inflation.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.renvozo.manhattan.widget.avatar.AvatarLayout) bindings[4]
            , (com.renvozo.manhattan.widget.avatar.AvatarLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[19]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (com.google.android.material.appbar.AppBarLayout) bindings[23]
            , (android.view.View) bindings[24]
            );
        // Slot 0 is the root, which no id entry names; it is kept as mboundView0 rather than in a
        // public field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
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
        // Reports true while any flag bit is set; the word becomes 0 only when executeBindings
        // runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing them, returning true in every case.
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
