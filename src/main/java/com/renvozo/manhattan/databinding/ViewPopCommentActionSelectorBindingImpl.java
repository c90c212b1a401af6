/*
 * Binds a layout whose root LinearLayout is exposed by the base class as optionsLayout rather than
 * through a field here. mapBindings fills a nine-slot array, and the constructor routes each slot
 * to its base-constructor argument. It then clears the root's tag, registers the binding on the
 * root and requests a first pass, which only clears the change flag.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public class ViewPopCommentActionSelectorBindingImpl extends ViewPopCommentActionSelectorBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // Eight ids take slots 1 to 8; slot 0 is the root, which is why the array size below is 9.
        viewIdIndexes.put(R.id.layout_zitiao_selector_opt, 1);
        viewIdIndexes.put(R.id.cl_copy, 2);
        viewIdIndexes.put(R.id.iv_copy, 3);
        viewIdIndexes.put(R.id.cl_delete, 4);
        viewIdIndexes.put(R.id.iv_delete, 5);
        viewIdIndexes.put(R.id.cl_report, 6);
        viewIdIndexes.put(R.id.iv_report, 7);
        viewIdIndexes.put(R.id.view_tag_right, 8);
    }

    public long changeFlags = -1L;

    public ViewPopCommentActionSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdIndexes));
    }

    private ViewPopCommentActionSelectorBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Argument order differs from slot order; for example, clDelete is slot 4 and ivDelete is
        // slot 5. The root in slot 0 goes in the layoutZitiaoSelectorOpt2 position.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.view.View) bindings[8]
        );
        // The base constructor above has already assigned optionsLayout, so it is set by the time
        // this line runs.
        this.optionsLayout.setTag(null);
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
            // True from construction until executeBindings zeroes the flag.
            if (changeFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are defined; any id returns true.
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
