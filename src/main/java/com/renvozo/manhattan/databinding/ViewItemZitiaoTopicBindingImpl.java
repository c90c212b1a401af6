/*
 * Binds a layout whose RelativeLayout root holds an image view, two text views and a checkbox.
 * Views are found once by id and passed to the base constructor, and the root is kept here. There
 * are no variables or observed fields, so a binding pass does nothing but clear a pending flag.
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

public class ViewItemZitiaoTopicBindingImpl extends ViewItemZitiaoTopicBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexes;

    static {
        viewIdIndexes = new SparseIntArray();
        // Slot 0 of the bindings array is the root, so the mapped ids start at 1.
        viewIdIndexes.put(R.id.iv_topic_icon, 1);
        viewIdIndexes.put(R.id.tv_topic, 2);
        viewIdIndexes.put(R.id.tv_topic_has_conversation, 3);
        viewIdIndexes.put(R.id.cb, 4);
    }

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Nonzero while a binding pass is pending; invalidateAll sets it to 1 and executeBindings
     * resets it to 0.
     */
    public long changeFlags = -1L;

    public ViewItemZitiaoTopicBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdIndexes));
    }

    private ViewItemZitiaoTopicBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot order is not argument order: the checkbox comes from slot 4, the image from slot 1,
        // and the text views from slots 2 and 3.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then stores this binding on the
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            changeFlags = 0;
        }

    }

}
