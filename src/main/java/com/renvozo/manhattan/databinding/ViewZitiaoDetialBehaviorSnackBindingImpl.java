/*
 * Concrete binding for the snack views. The constructor walks the inflated tree, resolves seven
 * views by id plus the RelativeLayout root, and hands the seven to the parent constructor. No
 * variables or observed fields exist, so the dirty-flag cycle only records that a first bind is
 * pending: invalidateAll sets a flag and requests a rebind, and executeBindings clears it.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class ViewZitiaoDetialBehaviorSnackBindingImpl extends ViewZitiaoDetialBehaviorSnackBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root, so ids start at 1.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_divider, 1);
        sViewsWithIds.put(R.id.view_like, 2);
        sViewsWithIds.put(R.id.lottie_like, 3);
        sViewsWithIds.put(R.id.tv_like_count, 4);
        sViewsWithIds.put(R.id.view_comment, 5);
        sViewsWithIds.put(R.id.tv_comment_count, 6);
        sViewsWithIds.put(R.id.view_more, 7);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    /**
     * The array needs eight slots: the root plus the seven ids listed in sViewsWithIds. No
     * included layouts are passed.
     */
    public ViewZitiaoDetialBehaviorSnackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ViewZitiaoDetialBehaviorSnackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with a single pending flag and
        // requests the first rebind.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
