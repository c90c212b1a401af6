/*
 * Concrete binding for the match balance popup. A static table maps seven view ids to array slots,
 * and the public constructor has ViewDataBinding map the inflated tree into an array. The private
 * constructor then hands those slots to the base class. No bindable variables are declared, so
 * rebinding only moves the dirty flag between pending and clear.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.R;

public class PopMatchBalanceBindingImpl extends PopMatchBalanceBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is left out of the table; it holds the root ConstraintLayout, kept as
        // mboundView0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_arrow, 1);
        sViewsWithIds.put(R.id.view_bg, 2);
        sViewsWithIds.put(R.id.tv_match_balance_desc, 3);
        sViewsWithIds.put(R.id.tv_match_balance_preview_mode_desc, 4);
        sViewsWithIds.put(R.id.tv_match_balance, 5);
        sViewsWithIds.put(R.id.tv_match_balance_suffix, 6);
        sViewsWithIds.put(R.id.tv_add_balance, 7);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public PopMatchBalanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 covers the seven table entries plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private PopMatchBalanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not slot order. For example,
        // tv_add_balance sits in slot 7 yet is the first view argument.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (View) bindings[1]
            , (View) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root's tag so it can later be found from the view.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones and leaves it at 1.
        // hasPendingBindings then reports true until executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock on this, the same lock hasPendingBindings and
                // executeBindings use to read or reset the flag.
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
        // Accepts any variable id and value and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked: the local field count passed to
        // the base constructor is 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is written, since the binding has no variables or
            // expressions to apply.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
