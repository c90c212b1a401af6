/*
 * Binds an emoji search screen with a LinearLayout root, an app bar, a collapsing toolbar, a
 * result TextView and a FrameLayout result container, and it has no variables. The constructor
 * maps five slots, passes four views to the parent and keeps the root in mboundView0. It then
 * marks the binding dirty. The bind pass that follows only clears the mark, because nothing is
 * bound.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvozo.groupdating.R;

public class FragmentEmojiSearchBindingImpl extends FragmentEmojiSearchBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 4. Slot 0 is the root, the LinearLayout of the layout both programs share.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.tv_search_result, 3);
        sViewsWithIds.put(R.id.fl_result_container, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentEmojiSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 covers the root and the four ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private FragmentEmojiSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order: slot 1 (appbar), 4 (fl_result_container), 2 (toolbar_layout), 3
        // (tv_search_result). The container and the TextView sit in swapped slots.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (FrameLayout) bindings[4]
            , (CollapsingToolbarLayout) bindings[2]
            , (TextView) bindings[3]
            );
        // The root is a LinearLayout, held here rather than in the parent.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's layout marker, and setRootTag on the next line stores this binding
        // there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 so the first frame runs executeBindings.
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
            // The flag is nonzero from construction or invalidateAll until a bind pass resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Resets the flag, because there is nothing to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
