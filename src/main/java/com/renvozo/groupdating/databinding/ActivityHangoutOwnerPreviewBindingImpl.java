/*
 * Binds the hangout owner preview screen. The public constructor collects views by id into a
 * five-slot array, and the private one casts slots 1 to 4 into the parent's delete button, preview
 * fragment, scroll view and title bar parameters, keeping slot 0 as the root. One dirty-flag word,
 * guarded by this object's lock, is set by invalidateAll, tested by hasPendingBindings and cleared
 * by executeBindings, which changes no view.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public class ActivityHangoutOwnerPreviewBindingImpl extends ActivityHangoutOwnerPreviewBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four ids fill slots 1 to 4 and slot 0 holds the root, so mapBindings is sized 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.preview_fragment, 2);
        sViewsWithIds.put(R.id.delete_button, 3);
        sViewsWithIds.put(R.id.title_bar, 4);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityHangoutOwnerPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityHangoutOwnerPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The delete button comes from slot 3, the preview fragment from 2, the scroll view from 1
        // and the title bar from 4.
        super(bindingComponent, root, 0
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
            // Any nonzero flag counts as pending, including the 1 left by the constructor.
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
