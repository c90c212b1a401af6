/*
 * Binds a progress dialog whose only bound view is its RelativeLayout root. No id-to-slot map is
 * needed, so mapBindings fills a single slot. The constructor then clears the root's tag,
 * registers the binding on the root and marks it dirty. Rebinding only resets the dirty flag.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class DialogCommonProgressBindingImpl extends DialogCommonProgressBinding {

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public DialogCommonProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 1 and a null id map mean only slot 0, the tagged root, gets filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private DialogCommonProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed here means the binding observes no local fields.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Lets a lookup from the root view find this binding instance.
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
            return mDirtyFlags != 0;
        }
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

    /**
     * Clears the pending state; nothing else needs updating because the layout binds no
     * expressions.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
