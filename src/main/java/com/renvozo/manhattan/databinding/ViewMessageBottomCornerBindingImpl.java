/*
 * Binds a layout whose LinearLayout root contains one line view. mapBindings fills a two-slot
 * array, with the root in slot 0 and the line view in slot 1. The root is kept here and the line
 * view goes to the base constructor.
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

public class ViewMessageBottomCornerBindingImpl extends ViewMessageBottomCornerBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.view_line, 1);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 1. The
     * binding therefore reports pending work until executeBindings runs.
     */
    public long changeFlags = -1L;

    public ViewMessageBottomCornerBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Array size 2 covers slot 0 plus the one entry in viewIdIndexes.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdIndexes));
    }

    private ViewMessageBottomCornerBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.changeFlags = 1L;
        }
        // Schedules a pass that ends in executeBindings, which clears the flag.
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
        // This layout declares no variables; every id is answered true without storing anything.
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
