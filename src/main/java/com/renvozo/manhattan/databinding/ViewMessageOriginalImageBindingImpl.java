/*
 * Binds a layout whose RelativeLayout root wraps a single ImageView. The constructor maps views by
 * id, passes the image to the base class, keeps the root, marks everything invalid and requests a
 * rebind. executeBindings only clears the pending flag, because nothing is bound to data.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public class ViewMessageOriginalImageBindingImpl extends ViewMessageOriginalImageBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // The image view takes slot 1; slot 0 holds the root.
        viewIdIndexes.put(R.id.iv_original_image, 1);
    }

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    public long changeFlags = -1L;

    public ViewMessageOriginalImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdIndexes));
    }

    private ViewMessageOriginalImageBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves hasPendingBindings true until the scheduled executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.changeFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (changeFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate; clearing the flag is the whole pass.
            changeFlags = 0;
        }

    }

}
