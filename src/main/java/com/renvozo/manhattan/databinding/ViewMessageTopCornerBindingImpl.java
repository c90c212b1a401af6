/*
 * Binds a layout with a LinearLayout root around one line view. Construction maps views, hands the
 * line view to the base class, keeps the root and then flags a full rebind. Later passes only
 * reset that flag.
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

public class ViewMessageTopCornerBindingImpl extends ViewMessageTopCornerBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // The single mapped id goes to slot 1, so mapBindings needs an array of size 2.
        viewIdIndexes.put(R.id.view_line, 1);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public long changeFlags = -1L;

    public ViewMessageTopCornerBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdIndexes));
    }

    private ViewMessageTopCornerBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view after the root's mapping tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit this layout uses.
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
        // Every variable id is accepted and ignored, because the layout has none.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            changeFlags = 0;
        }

    }

}
