/*
 * Binds the profile layout. Its FrameLayout root is slot 0, and twenty-one mapped views are slots
 * 1 to 21 in the parent's parameter order. The constructor builds the slot array with mapBindings,
 * casts each slot into the parent field at the same position, keeps the root as rootLayout and
 * marks itself dirty. The only state is mDirtyFlags, which invalidateAll sets, hasPendingBindings
 * reads and executeBindings clears, all under this object's lock.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.groupdating.R;

public class ActivityProfileBindingImpl extends ActivityProfileBinding {

    /**
     * The map is created at declaration, and Java runs that initializer before the static block
     * below, so the puts always find a non-null map.
     */
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // Slots follow the parent constructor's order. For example, teammate_list at 19 becomes
        // the parent's teammateList through bindings[19].
        viewIds.put(R.id.banner, 1);
        viewIds.put(R.id.indicator, 2);
        viewIds.put(R.id.back_button, 3);
        viewIds.put(R.id.setting_button, 4);
        viewIds.put(R.id.report_button, 5);
        viewIds.put(R.id.edit_button, 6);
        viewIds.put(R.id.nickname_text, 7);
        viewIds.put(R.id.id_text, 8);
        viewIds.put(R.id.gender_layout, 9);
        viewIds.put(R.id.gender_icon, 10);
        viewIds.put(R.id.age_text, 11);
        viewIds.put(R.id.place_text, 12);
        viewIds.put(R.id.desc_text, 13);
        viewIds.put(R.id.school_text, 14);
        viewIds.put(R.id.company_text, 15);
        viewIds.put(R.id.job_text, 16);
        viewIds.put(R.id.team_container, 17);
        viewIds.put(R.id.team_placeholder, 18);
        viewIds.put(R.id.teammate_list, 19);
        viewIds.put(R.id.bottom_bar, 20);
        viewIds.put(R.id.edit_profile_button, 21);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public ActivityProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 22 is the root at index 0 plus ids 1 to 21. The null in place of an includes
        // table means no included layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, viewIds));
    }
    private ActivityProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[1]
            , (com.renvozo.groupdating.widget.indicator.BannerBebasTextIndicator) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        // The root FrameLayout is held here under the name rootLayout rather than mboundView0.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag, and setRootTag then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so the requested rebind sees every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, standing for the whole layout.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the lock; any nonzero value means a rebind is still pending.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts every variable id and stores nothing.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so no change is reported.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing here turns hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
