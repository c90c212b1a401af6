/*
 * Binds a layout whose ConstraintLayout root holds two text views and a SwitchButton. A four-slot
 * array from mapBindings supplies both the base constructor and the root field. The change flag
 * then tracks only whether the empty binding pass has run.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public class ViewMessageSplitLineBindingImpl extends ViewMessageSplitLineBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // Ids map to slots 1 to 3 in this order; slot 0 is the root.
        viewIdIndexes.put(R.id.tv_indicator, 1);
        viewIdIndexes.put(R.id.tv_convert, 2);
        viewIdIndexes.put(R.id.switch_button, 3);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public long changeFlags = -1L;

    public ViewMessageSplitLineBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdIndexes));
    }

    private ViewMessageSplitLineBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments come in reverse slot order: the switch from slot 3, the convert text from slot
        // 2 and the indicator text from slot 1.
        super(bindingComponent, root, 0
                , (com.kyleduo.switchbutton.SwitchButton) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then links this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // True from construction until executeBindings has cleared the flag to 0.
            if (changeFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist; any id returns true and the value is discarded.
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
