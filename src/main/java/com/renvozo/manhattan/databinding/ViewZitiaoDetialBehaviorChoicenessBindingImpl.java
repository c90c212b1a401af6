/*
 * Builds a comment section binding from a LinearLayout root. Four ids map to slots 1 to 4, and
 * mapBindings fills a five-slot array. The nested comment layout and three text views are cast
 * into the base constructor, while slot 0 stays as rootLayout. The binding keeps no variables or
 * observed fields, so its rebind cycle only sets and clears dirtyFlags.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class ViewZitiaoDetialBehaviorChoicenessBindingImpl extends ViewZitiaoDetialBehaviorChoicenessBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_comment, 1);
        sViewsWithIds.put(R.id.tv_comment_more, 2);
        sViewsWithIds.put(R.id.tv_comment_empty, 3);
        sViewsWithIds.put(R.id.tv_comment_input, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ViewZitiaoDetialBehaviorChoicenessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ViewZitiaoDetialBehaviorChoicenessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the nested LinearLayout, and the three texts follow as slots 3, 4 and 2
        // (comment empty, input, more).
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Takes the lock so that reading the 64-bit flag agrees with writes from invalidateAll and
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
     * Clears the flag only; no view depends on data here.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
