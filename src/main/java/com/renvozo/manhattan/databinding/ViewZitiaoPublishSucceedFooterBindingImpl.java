/*
 * Concrete footer binding that wraps one included layout. The constructor maps the root and the
 * include, passes the include's binding to the parent and registers it as contained. After that,
 * lifecycle calls are mirrored on bottomCorner: invalidateAll invalidates it, hasPendingBindings
 * also asks it, executeBindings runs its pending bindings, and setLifecycleOwner hands it the same
 * owner.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewZitiaoPublishSucceedFooterBindingImpl extends ViewZitiaoPublishSucceedFooterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots are described: the root at 0 and the included layout at 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        // The include under the view in slot 0 is bound into slot 1 with layout
        // R.layout.view_message_ext_corner_bottom.
        sIncludes.setIncludes(0, new String[] {"view_message_ext_corner_bottom"}, new int[] {1}, new int[] {R.layout.view_message_ext_corner_bottom});
        // Null because no plain views are looked up by id; only the root and the include are
        // mapped.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewZitiaoPublishSucceedFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewZitiaoPublishSucceedFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.renvozo.manhattan.databinding.ViewMessageExtCornerBottomBinding) bindings[1]
            );
        // Registers bottomCorner as a child, so its rebinds are driven through this binding.
        setContainedBinding(this.bottomCorner);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidates the child before requesting this binding's rebind, so both are refreshed in
        // the same pass.
        bottomCorner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // clear.
        if (bottomCorner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's bindings after this binding's flags are cleared.
        executeBindingsOn(bottomCorner);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bottomCorner.setLifecycleOwner(lifecycleOwner);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
