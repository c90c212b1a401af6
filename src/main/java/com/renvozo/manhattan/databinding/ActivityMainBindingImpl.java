/*
 * Binds the main screen layout by mapping two view ids to slots 1 and 2 of a three-slot array,
 * with the root ConstraintLayout in slot 0, and then handing the views to ActivityMainBinding. The
 * binding's state is a single dirty flag: invalidateAll sets it and executeBindings clears it
 * without touching any view.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_container, 1);
        sViewsWithIds.put(R.id.bottom_navigation, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 3 covers slot 0 for the root plus the two listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (bottom_navigation) is passed first and slot 1 (fl_container) second, which
        // matches the superclass parameter order rather than the put order.
        super(bindingComponent, root, 0, (com.renvozo.manhattan.widget.bottomNav.BottomNavigationViewEx) bindings[2]
            , (android.widget.FrameLayout) bindings[1]);
        // The root is cast from slot 0, which mapBindings fills with the root view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 so hasPendingBindings reports true until the first executeBindings
        // runs.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is accepted and ignored.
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
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
