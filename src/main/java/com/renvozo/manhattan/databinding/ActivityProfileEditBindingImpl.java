/*
 * Binds the profile edit layout: twenty view ids fill slots 1 to 20 of a 21-slot array, the root
 * LinearLayout takes slot 0, and the private constructor casts every slot to the type the
 * superclass constructor expects. The views cover an avatar area, a cover list, and rows for
 * nickname, uid, gender, birthday, location and description, each with its own layout and text
 * views. Rebinding only clears a dirty flag, since no variables or observable fields are involved.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivityProfileEditBindingImpl extends ActivityProfileEditBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots follow the layout's top-to-bottom order; each row's container takes the lower
        // number and its text views the next ones, as in layout_nick 7 and tv_nick 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_action_bar, 1);
        sViewsWithIds.put(R.id.layout_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_modify_avatar, 4);
        sViewsWithIds.put(R.id.tv_more_cover, 5);
        sViewsWithIds.put(R.id.rv_cover, 6);
        sViewsWithIds.put(R.id.layout_nick, 7);
        sViewsWithIds.put(R.id.tv_nick, 8);
        sViewsWithIds.put(R.id.layout_uid, 9);
        sViewsWithIds.put(R.id.tv_uid, 10);
        sViewsWithIds.put(R.id.layout_gender, 11);
        sViewsWithIds.put(R.id.tv_gender, 12);
        sViewsWithIds.put(R.id.layout_birthday, 13);
        sViewsWithIds.put(R.id.tv_birthday, 14);
        sViewsWithIds.put(R.id.layout_location, 15);
        sViewsWithIds.put(R.id.tv_location_name, 16);
        sViewsWithIds.put(R.id.tv_location, 17);
        sViewsWithIds.put(R.id.layout_des, 18);
        sViewsWithIds.put(R.id.tv_des_name, 19);
        sViewsWithIds.put(R.id.tv_des, 20);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityProfileEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-one slots: the root plus the twenty ids, with the highest at 20 (tv_des).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }
    private ActivityProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in superclass parameter order, not slot order: slot 3 (iv_avatar) is first,
        // slot 2 (layout_avatar) second, the six RelativeLayouts take slots 13, 18, 11, 15, 7 and
        // 9, and the ten TextViews end with slots 8 and 10; a mismatch throws ClassCastException
        // at inflation.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        // Slot 0 is the root LinearLayout, which the id table does not list.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets the flags from all ones to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending; only executeBindings sets it back to 0.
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
        // Keeps nothing and returns true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        // Clears the flag without writing to any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
