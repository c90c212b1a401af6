/*
 * Concrete data binding for a message row layout. mapBindings fills an eight-slot array with the
 * root LinearLayout and seven id-mapped views, and the private constructor casts them to the
 * parent's fields. Nothing is bound from variables, so executeBindings only clears the dirty flag
 * that invalidateAll set when it scheduled the rebind.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.R;
import com.renvozo.manhattan.widget.message.SpanTextView;

public class ViewMessageTextRightBindingImpl extends ViewMessageTextRightBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are positions in the bindings array, not the order of views on screen.
        // Slots 1 through 7 plus the root at 0 give the size 8 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_message_top, 1);
        sViewsWithIds.put(R.id.fl_corner, 2);
        sViewsWithIds.put(R.id.cl_message, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.cl_note, 5);
        sViewsWithIds.put(R.id.iv_quote, 6);
        sViewsWithIds.put(R.id.tv_note, 7);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public ViewMessageTextRightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ViewMessageTextRightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the order the parent constructor takes its views, not in slot
        // order. Slot 3 (cl_message) goes first and slot 1 (cl_message_top) second, so renumbering
        // the static map means changing these indices too.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[5]
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[6]
            , (SpanTextView) bindings[4]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout marker tag is no longer needed once the tree is mapped. setRootTag
        // then attaches this binding to root so that DataBindingUtil.getBinding can return it.
        this.mboundView0.setTag(null);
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
            // Both the all-ones initial value and the 0x1 set by invalidateAll count as pending.
            // Only executeBindings brings the flag back to 0.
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
