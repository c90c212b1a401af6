/*
 * Binds a layout whose LinearLayout root holds four ConstraintLayout entries with ImageViews, an
 * inner LinearLayout and a tag view. mapBindings builds an eleven-slot array, and the constructor
 * passes ten slots to the base class and keeps slot 0 as rootLayout. It then flags a full rebind.
 * Binding passes do nothing but clear the flag, because there are no variables or observed fields.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public class ViewPopMessageActionSelectorBindingImpl extends ViewPopMessageActionSelectorBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // Ten ids take slots 1 to 10, leaving slot 0 for the root.
        viewIdIndexes.put(R.id.layout_zitiao_selector_opt, 1);
        viewIdIndexes.put(R.id.cl_copy, 2);
        viewIdIndexes.put(R.id.iv_copy, 3);
        viewIdIndexes.put(R.id.cl_comment, 4);
        viewIdIndexes.put(R.id.iv_comment, 5);
        viewIdIndexes.put(R.id.cl_rewrite, 6);
        viewIdIndexes.put(R.id.iv_rewrite, 7);
        viewIdIndexes.put(R.id.cl_search, 8);
        viewIdIndexes.put(R.id.iv_search, 9);
        viewIdIndexes.put(R.id.view_tag, 10);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public long changeFlags = -1L;

    public ViewPopMessageActionSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Size 11 is slot 0 for the root plus the ten mapped ids.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdIndexes));
    }

    private ViewPopMessageActionSelectorBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Order follows the arguments, not the slots: clComment from slot 4 leads, then clCopy
        // from 2, clRewrite from 6 and clSearch from 8. The ImageViews follow from slots 5, 3, 7
        // and 9.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[1]
                , (android.view.View) bindings[10]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the mapping tag on the root before setRootTag stores this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock so that hasPendingBindings reads it consistently.
            this.changeFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (changeFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is answered true; nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            changeFlags = 0;
        }

    }

}
