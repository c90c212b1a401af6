/*
 * Binds the invitation screen's layout to typed view fields. A static table assigns twelve view
 * ids to slots 1 to 12, mapBindings walks the inflated tree into a 13-slot array, and the private
 * constructor casts each slot into the matching superclass view field. No variables or observable
 * fields are bound, so the only state is the dirty-flag cycle: all bits set at construction, 1
 * after invalidateAll, and 0 after executeBindings.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivityInvitationUserBindingImpl extends ActivityInvitationUserBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_action_bar, 1);
        sViewsWithIds.put(R.id.cl_input_referrer, 2);
        sViewsWithIds.put(R.id.tv_input_referrer, 3);
        sViewsWithIds.put(R.id.et_input_referrer, 4);
        sViewsWithIds.put(R.id.iv_delete, 5);
        sViewsWithIds.put(R.id.tv_commit, 6);
        sViewsWithIds.put(R.id.cl_my_referrer, 7);
        sViewsWithIds.put(R.id.tv_my_referrer, 8);
        sViewsWithIds.put(R.id.rv_my_referrer, 9);
        sViewsWithIds.put(R.id.cl_my_invite, 10);
        sViewsWithIds.put(R.id.tv_my_invite, 11);
        sViewsWithIds.put(R.id.rv_my_invite, 12);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityInvitationUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 13 is one more than the highest slot in sViewsWithIds (12), so every
        // mapped view has a place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private ActivityInvitationUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the first cast takes
        // slot 2 (cl_input_referrer) and the last takes slot 8 (tv_my_referrer), so a change to
        // sViewsWithIds means updating these indexes too.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            );
        // Slot 0 holds the root LinearLayout, which sViewsWithIds does not list.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps flag writes consistent with hasPendingBindings and
                // executeBindings on other threads.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from invalidateAll until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports success for any variableId.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
