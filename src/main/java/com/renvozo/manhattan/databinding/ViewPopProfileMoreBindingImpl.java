/*
 * Binds a layout whose LinearLayout root holds two ConstraintLayout entries, each with an
 * ImageView. Views are mapped into a five-slot array, the entries and images go to the base class,
 * and the root is kept here. A rebind is requested at once, but there is no data to bind, so each
 * pass only clears the change flag.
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

public class ViewPopProfileMoreBindingImpl extends ViewPopProfileMoreBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // Entries and their images alternate in slots 1 to 4, after the root in slot 0.
        viewIdIndexes.put(R.id.cl_pull_black, 1);
        viewIdIndexes.put(R.id.iv_pull_black, 2);
        viewIdIndexes.put(R.id.cl_report, 3);
        viewIdIndexes.put(R.id.iv_report, 4);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public long changeFlags = -1L;

    public ViewPopProfileMoreBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdIndexes));
    }

    private ViewPopProfileMoreBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // clPullBlack and clReport come from slots 1 and 3, and their ImageViews from slots 2 and
        // 4.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any later invalidation sets the flag back to 1 and schedules another empty pass.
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
        // No variables exist; any id returns true and the value is not kept.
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
