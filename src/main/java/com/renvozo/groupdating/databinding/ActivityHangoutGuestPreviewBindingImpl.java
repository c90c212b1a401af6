/*
 * Binds the hangout guest preview screen. The public constructor gathers views by id into a
 * six-slot array, and the private one casts slots 1 to 5 into the parent's parameters and keeps
 * slot 0 as the root layout. Rebinding rests on one dirty-flag word locked on this object:
 * invalidateAll sets it and queues a rebind, hasPendingBindings reports any nonzero value, and
 * executeBindings zeroes it without writing to a view. Construction ends in invalidateAll, so a
 * new binding starts with a pending rebind.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.HangoutGuestFloatingView;
import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public class ActivityHangoutGuestPreviewBindingImpl extends ActivityHangoutGuestPreviewBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five ids map to slots 1 to 5. With slot 0 for the root, the array needs 6 entries, which
        // is the size given to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.preview_fragment, 2);
        sViewsWithIds.put(R.id.issue_button, 3);
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.floating_view, 5);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityHangoutGuestPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityHangoutGuestPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters, not slot numbers: floating view (5), issue button
        // (3), preview fragment (2), scroll view (1), title bar (4).
        super(bindingComponent, root, 0
            , (HangoutGuestFloatingView) bindings[5]
            , (android.widget.Button) bindings[3]
            , (FragmentContainerView) bindings[2]
            , (android.widget.ScrollView) bindings[1]
            , (HangoutPreviewTitleBar) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    public long mDirtyFlags = 0xffffffffffffffffL;
}
