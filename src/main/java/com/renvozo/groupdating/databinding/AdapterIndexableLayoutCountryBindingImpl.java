/*
 * Binds a list row with a RelativeLayout root, an arrow image and a name text. One mapBindings
 * walk fills a three-slot array, and the private constructor passes the views to the base class
 * before tagging the root with this binding. No variables are bound, so the dirty flag is the only
 * state, and executeBindings just clears it.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.groupdating.R;

public class AdapterIndexableLayoutCountryBindingImpl extends AdapterIndexableLayoutCountryBinding {

    /**
     * tv_name maps to slot 1 and iv_arrow to slot 2; slot 0 is the RelativeLayout root.
     */
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.tv_name, 1);
        viewIds.put(R.id.iv_arrow, 2);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public AdapterIndexableLayoutCountryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }
    private AdapterIndexableLayoutCountryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes ivArrow before tvName, so slot 2 is passed first and slot 1 second.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding on the root view so a later lookup from that view returns this
        // instance.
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

    /**
     * True until the next executeBindings, because both invalidateAll and the initial all-ones
     * value leave the flag non-zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Reports true for any variable id without storing the value, since this layout declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
