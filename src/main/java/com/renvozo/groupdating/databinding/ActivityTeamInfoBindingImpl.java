/*
 * Builds the team screen's binding from a single scan of the root and turns the no-team block's
 * view into a nested binding. mapBindings fills 20 slots: slot 0 is the root, kept as mboundView0;
 * slots 1 to 18 are cast to the base class's view fields; slot 19 is handed to
 * LayoutNoTeamBinding.bind. After that the binding only tracks a single dirty flag, which
 * invalidateAll sets to 1 at the end of construction and executeBindings clears.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.R;

public class ActivityTeamInfoBindingImpl extends ActivityTeamInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // With no include table, the no-team block is found by its id like any other view, and its
        // nested binding is made by hand in the private constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb_bar, 1);
        sViewsWithIds.put(R.id.cl_has_team, 2);
        sViewsWithIds.put(R.id.rv_teammate_avatar, 3);
        sViewsWithIds.put(R.id.tv_team_introduce, 4);
        sViewsWithIds.put(R.id.tv_team_integral_code, 5);
        sViewsWithIds.put(R.id.tv_copy_code, 6);
        sViewsWithIds.put(R.id.copy_entry_expl, 7);
        sViewsWithIds.put(R.id.switch_desc, 8);
        sViewsWithIds.put(R.id.message_switch, 9);
        sViewsWithIds.put(R.id.hangout_layout, 10);
        sViewsWithIds.put(R.id.iv_hangout_pic, 11);
        sViewsWithIds.put(R.id.tv_hangout_name, 12);
        sViewsWithIds.put(R.id.tv_hangout_date, 13);
        sViewsWithIds.put(R.id.tv_hangout_place, 14);
        sViewsWithIds.put(R.id.tv_hangout_buyer, 15);
        sViewsWithIds.put(R.id.empty_hangout_layout, 16);
        sViewsWithIds.put(R.id.create_hangout_button, 17);
        sViewsWithIds.put(R.id.tv_exit_current_team, 18);
        // The only slot not cast to a view field; see the bind call in the private constructor.
        sViewsWithIds.put(R.id.ll_no_team, 19);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public ActivityTeamInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is one more than the highest slot, 19; a smaller count would push slot 19 past the
        // array's end.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityTeamInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A wrong entry in sViewsWithIds shows up here. If slot 9 held a view that is not a
        // SwitchButton, the cast would throw ClassCastException while the screen is built.
        super(bindingComponent, root, 0
            , (com.renvozo.groupdating.widget.CommonTitleBar) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , LayoutNoTeamBinding.bind((View) bindings[19])
            );
        // bindings[0] is cast to LinearLayout, so the layout's root must be one.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every flag bit and replaces that value with 1,
        // so one rebind is pending once construction ends.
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
