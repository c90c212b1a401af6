/*
 * Binds a dialog layout with a ConstraintLayout root, a title bar, a rounded image and five
 * TextViews, and it has no variables. The constructor maps eight slots through the id table,
 * passes every slot to the parent and marks the binding dirty. Each bind pass afterwards only
 * resets that mark. The root stays in the parent's root field rather than in a separate field
 * here.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.CommonTitleBar;

public class DialogVerifyImageBindingImpl extends DialogVerifyImageBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seven ids fill slots 1 to 7, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.iv_image, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.tv_confirm, 5);
        sViewsWithIds.put(R.id.tv_change_image, 6);
        sViewsWithIds.put(R.id.tv_confirm_later, 7);
    }

    public DialogVerifyImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the root plus the seven ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private DialogVerifyImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is slot 0 (root), 2 (iv_image), 1 (title_bar), 6 (tv_change_image), 5
        // (tv_confirm), 7 (tv_confirm_later), 4 (tv_desc), 3 (tv_title). The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (RoundedImageView) bindings[2]
            , (CommonTitleBar) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // this.root is the parent's field filled from slot 0. The bare root passed to setRootTag
        // on the next line is the View parameter.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so hasPendingBindings reports true until the first bind runs.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings take when
            // they write it.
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
        // No observables are registered, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
