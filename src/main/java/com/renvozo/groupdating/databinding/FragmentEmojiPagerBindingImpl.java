/*
 * Binds an emoji page with a LinearLayout root and one RecyclerView, and it has no variables. The
 * constructor maps two slots, passes the list to the parent and keeps the root in mboundView0. It
 * then marks the binding dirty so that one bind pass runs, and that pass only clears the mark.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.R;

public class FragmentEmojiPagerBindingImpl extends FragmentEmojiPagerBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root (the shared layout's LinearLayout), so the list id takes slot 1.
        sViewsWithIds.put(R.id.recyclerview, 1);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentEmojiPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root, then the list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FragmentEmojiPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (recyclerview) becomes the parent's recyclerView.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        // The cast fails if the inflated root is not a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout marker so setRootTag can store this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty bit makes hasPendingBindings return true until the first bind.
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
            // Checks the flag under the lock that guards both of its writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set, and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so the answer is always false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag ends the bind, because no expressions are evaluated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
