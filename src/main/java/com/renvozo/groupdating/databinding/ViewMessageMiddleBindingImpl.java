/*
 * Concrete binding for the message-middle view. Three ids are mapped to slots 1 to 3, and
 * ViewDataBinding fills a four-element array from the inflated tree. The private constructor
 * passes the slots to the base and keeps slot 0 as mboundView0. It has no bindable variables, so
 * only the dirty flag changes between invalidateAll and executeBindings.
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

public class ViewMessageMiddleBindingImpl extends ViewMessageMiddleBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_line_1, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.view_line_2, 3);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public ViewMessageMiddleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four is the three table entries plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ViewMessageMiddleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tv_content from slot 2 goes first, matching the base's tvContent parameter, followed by
        // slots 1 and 3 for the two lines.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (View) bindings[1]
            , (View) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view's tag.
        setRootTag(root);
        // After the field initializer's all-ones value, this leaves mDirtyFlags at 1 until
        // executeBindings resets it to 0.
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
        // Every variable id is accepted; nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false since no observable fields were registered (field count 0).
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
