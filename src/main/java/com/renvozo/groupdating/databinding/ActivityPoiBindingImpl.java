/*
 * Binds the place search layout, whose LinearLayout root is slot 0 and whose five mapped views are
 * slots 1 to 5 in layout order. Because the parent's constructor takes them alphabetically, the
 * private constructor reorders the slots when passing them up. Like the other bindings here, it
 * tracks only a dirty flag that invalidateAll sets and executeBindings clears under this object's
 * lock.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.R;

public class ActivityPoiBindingImpl extends ActivityPoiBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers follow layout order: title_bar first, then back_button, poi_editor,
        // cancel_button and poi_recycler_view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.poi_editor, 3);
        sViewsWithIds.put(R.id.cancel_button, 4);
        sViewsWithIds.put(R.id.poi_recycler_view, 5);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public ActivityPoiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 6 is the root plus five ids. The null in place of an includes table means no
        // included layout is bound.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityPoiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is reshuffled to fit the parent's alphabetical parameters. For example,
        // cancelButton comes second but is read from bindings[4], and titleBar comes last from
        // bindings[1].
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (EditText) bindings[3]
            , (RecyclerView) bindings[5]
            , (ConstraintLayout) bindings[1]
            );
        // The root LinearLayout at slot 0 is held only by this class.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first frame runs executeBindings.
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
            // Returning inside the synchronized block reads the flag under the same lock that
            // invalidateAll and executeBindings use.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id without storing the value.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this is always false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flag so no rebind stays pending; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
