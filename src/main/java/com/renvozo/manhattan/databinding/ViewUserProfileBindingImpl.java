/*
 * Assembles the user profile screen's binding. Thirty-five view ids map to array slots 1 to 35,
 * and mapBindings fills a 36-slot array from the inflated root. The private constructor then casts
 * each slot to the type the base class expects, among them the refresh layout, app bar, banner,
 * flow layout and a nested TopActionBar. Slot 0, the ConstraintLayout root, is kept here as
 * rootLayout. The binding holds no variables or observed fields, so its dirty-flag cycle schedules
 * rebinds that change no view.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class ViewUserProfileBindingImpl extends ViewUserProfileBinding  {

    /**
     * Slot numbers follow the order of the ids here, and the constructor below picks slots out of
     * this order, for example the app bar from slot 4 and the banner from slot 6. Any new id
     * therefore needs both a slot here and a cast in the right argument position.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smart_refresh_view, 1);
        sViewsWithIds.put(R.id.material_header, 2);
        sViewsWithIds.put(R.id.cl_root, 3);
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.cl_header, 5);
        sViewsWithIds.put(R.id.banner, 6);
        sViewsWithIds.put(R.id.view_cover_shadow, 7);
        sViewsWithIds.put(R.id.tv_indicator, 8);
        sViewsWithIds.put(R.id.iv_upload, 9);
        sViewsWithIds.put(R.id.tv_user_name, 10);
        sViewsWithIds.put(R.id.iv_identify, 11);
        sViewsWithIds.put(R.id.tv_follow, 12);
        sViewsWithIds.put(R.id.tv_user_desc, 13);
        sViewsWithIds.put(R.id.ll_user_other_info, 14);
        sViewsWithIds.put(R.id.cl_champion, 15);
        sViewsWithIds.put(R.id.iv_champion, 16);
        sViewsWithIds.put(R.id.tv_champion_counts, 17);
        sViewsWithIds.put(R.id.tv_identify, 18);
        sViewsWithIds.put(R.id.tv_user_region, 19);
        sViewsWithIds.put(R.id.ll_user_gender_age, 20);
        sViewsWithIds.put(R.id.iv_user_gender, 21);
        sViewsWithIds.put(R.id.tv_user_age, 22);
        sViewsWithIds.put(R.id.tv_user_add_info, 23);
        sViewsWithIds.put(R.id.tv_user_id, 24);
        sViewsWithIds.put(R.id.cl_be_praised, 25);
        sViewsWithIds.put(R.id.tv_be_praised_num, 26);
        sViewsWithIds.put(R.id.view_line_1, 27);
        sViewsWithIds.put(R.id.cl_fans, 28);
        sViewsWithIds.put(R.id.tv_fans_num, 29);
        sViewsWithIds.put(R.id.view_line_2, 30);
        sViewsWithIds.put(R.id.cl_follow, 31);
        sViewsWithIds.put(R.id.tv_follow_num, 32);
        sViewsWithIds.put(R.id.fl_pin_container, 33);
        sViewsWithIds.put(R.id.fl_scroll_container, 34);
        sViewsWithIds.put(R.id.top_action_bar, 35);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ViewUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the highest slot, 35 for top_action_bar, plus one for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, null, sViewsWithIds));
    }
    private ViewUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments do not follow slot order (4, 6, 25, 15, 28, and so on). Each cast must
        // match the view's actual type, or construction throws a ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.youth.banner.Banner) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[34]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.nex3z.flowlayout.FlowLayout) bindings[14]
            , (com.scwang.smart.refresh.header.MaterialHeader) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (com.renvozo.manhattan.widget.TopActionBar) bindings[35]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[18]
            , (com.renvozo.manhattan.widget.indicator.BannerBebasTextIndicator) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[30]
            );
        // The root is cast to ConstraintLayout, so this cast throws if the root view has any other
        // type.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting dirtyFlags with 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads dirtyFlags under the same lock that invalidateAll and executeBindings use, so the
     * 64-bit read agrees with their writes. It returns true from construction until
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports every variable id as accepted while storing nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets dirtyFlags to 0; with no variables, no view is updated here.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
