/*
 * Binds the search result item layout by walking its tree once into a 35-slot array. Slot 0 is the
 * private root LinearLayout, slot 17 receives the binding of the included summary-tag layout, and
 * every other slot from 1 to 34 holds a view found by id. The constructor casts each slot to the
 * parent's parameter type in order. This binding tracks no variables of its own; invalidation,
 * pending checks and binding passes are each forwarded to viewSummaryTag, so the two dirty states
 * move together.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewSrpItemBindingImpl extends ViewSrpItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 35 matches the bindings array. The include table records which slots hold included
        // layouts rather than plain views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // Under the root (slot 0), the include tagged view_summary_tag is bound with
        // R.layout.view_summary_tag and stored in slot 17 as a ViewSummaryTagBinding.
        sIncludes.setIncludes(0, new String[] {"view_summary_tag"}, new int[] {17}, new int[] {R.layout.view_summary_tag});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_privacy, 1);
        sViewsWithIds.put(R.id.iv_bonus, 2);
        sViewsWithIds.put(R.id.cl_rank_large, 3);
        sViewsWithIds.put(R.id.tv_rank_small, 4);
        sViewsWithIds.put(R.id.tv_stick_top, 5);
        sViewsWithIds.put(R.id.tv_rank_large_num, 6);
        sViewsWithIds.put(R.id.tv_rank_large_suffix, 7);
        sViewsWithIds.put(R.id.tv_custom_create_time, 8);
        sViewsWithIds.put(R.id.tv_custom_bonus, 9);
        sViewsWithIds.put(R.id.layout_custom_channel, 10);
        sViewsWithIds.put(R.id.tv_custom_channel, 11);
        sViewsWithIds.put(R.id.iv_user_avatar, 12);
        sViewsWithIds.put(R.id.tv_nick, 13);
        sViewsWithIds.put(R.id.iv_identify, 14);
        sViewsWithIds.put(R.id.tv_identify, 15);
        sViewsWithIds.put(R.id.tv_summary, 16);
        // Slot 17 is skipped in this map because the include table already claims it; tv_summary
        // takes 16 and cl_context takes 18.
        sViewsWithIds.put(R.id.cl_context, 18);
        sViewsWithIds.put(R.id.tv_message_counts, 19);
        sViewsWithIds.put(R.id.rv_message, 20);
        sViewsWithIds.put(R.id.cl_bottom_title, 21);
        sViewsWithIds.put(R.id.iv_cover, 22);
        sViewsWithIds.put(R.id.iv_chat_type, 23);
        sViewsWithIds.put(R.id.tv_chat_type, 24);
        sViewsWithIds.put(R.id.zpv_message, 25);
        sViewsWithIds.put(R.id.tv_title, 26);
        sViewsWithIds.put(R.id.tv_comment, 27);
        sViewsWithIds.put(R.id.tv_like, 28);
        sViewsWithIds.put(R.id.iv_like, 29);
        sViewsWithIds.put(R.id.cl_summary, 30);
        sViewsWithIds.put(R.id.tv_view_detail, 31);
        sViewsWithIds.put(R.id.cl_share, 32);
        sViewsWithIds.put(R.id.cl_comment, 33);
        sViewsWithIds.put(R.id.cl_like, 34);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewSrpItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills slots 0 to 34. A cast below throws if the view in a slot has a
        // different type than the one cast to.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ViewSrpItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.renvozo.manhattan.widget.avatar.AvatarLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (ViewSummaryTagBinding) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (com.renvozo.manhattan.widget.zitiaoplay.ZitiaoPlayView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (com.airbnb.lottie.LottieAnimationView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            );
        // The root is not one of the parent's fields, so it is kept here to clear its tag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated as well, so its views are rebound in the same pass.
        viewSummaryTag.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while either this binding or the included one still has dirty
        // flags.
        if (viewSummaryTag.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id without storing the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, and the empty switch returns
        // false for any id.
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
        // Runs the included binding's pending pass from inside this one, after the local flags are
        // cleared.
        executeBindingsOn(viewSummaryTag);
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
