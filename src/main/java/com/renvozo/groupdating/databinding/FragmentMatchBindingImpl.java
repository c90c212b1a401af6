/*
 * Finds the match screen's views by id through mapBindings and passes them to the base class. No
 * view text or image is set from data. mDirtyFlags only records whether a pass is pending:
 * invalidateAll sets 0x1, and executeBindings clears it without touching any view.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvozo.groupdating.R;

public class FragmentMatchBindingImpl extends FragmentMatchBinding {

    /**
     * Gives every child view a slot from 1 to 17 by layout id. Slot 0 is the root, so no view here
     * is written by an expression.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_title_bar, 1);
        sViewsWithIds.put(R.id.iv_message, 2);
        sViewsWithIds.put(R.id.iv_match_balance, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.iv_hi, 5);
        sViewsWithIds.put(R.id.iv_bye, 6);
        sViewsWithIds.put(R.id.iv_next, 7);
        sViewsWithIds.put(R.id.bottom_tip, 8);
        sViewsWithIds.put(R.id.iv_preview_mode, 9);
        sViewsWithIds.put(R.id.iv_placeholder1, 10);
        sViewsWithIds.put(R.id.iv_placeholder2, 11);
        sViewsWithIds.put(R.id.iv_avatar, 12);
        sViewsWithIds.put(R.id.group_avatar, 13);
        sViewsWithIds.put(R.id.tv_preview_title, 14);
        sViewsWithIds.put(R.id.tv_preview_desc, 15);
        sViewsWithIds.put(R.id.tv_invite, 16);
        sViewsWithIds.put(R.id.iv_match_tip, 17);
    }
    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots hold indices 0 through 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private FragmentMatchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must line up with the base constructor's parameter order. Each slot index
        // picks the view that parameter receives.
        super(bindingComponent, root, 0
                , (CardView) bindings[8], (ConstraintLayout) bindings[1], (Group) bindings[13], (RoundedImageView) bindings[12], (ImageView) bindings[6], (ImageView) bindings[5], (RoundedImageView) bindings[3], (ImageView) bindings[17], (RoundedImageView) bindings[2], (ImageView) bindings[7], (RoundedImageView) bindings[10], (RoundedImageView) bindings[11], (ImageView) bindings[9], (RecyclerView) bindings[4], (TextView) bindings[16], (TextView) bindings[15], (TextView) bindings[14]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks one pending pass. hasPendingBindings stays true until executeBindings clears
            // it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variableId and stores nothing, so data reaches this binding only
        // through setData.
        boolean variableSet = true;
        return variableSet;
    }

    public void setData(@Nullable com.renvozo.groupdating.model.bean.UserBean data) {
        // Assigns the field only. No dirty bit, listener notification or rebind follows.
        this.mData = data;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the pending flag so hasPendingBindings turns false. There are no views to update.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
