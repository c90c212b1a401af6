/*
 * Wraps an included view_user_profile layout inside the profile fragment's root. sIncludes tells
 * mapBindings to create the child binding in slot 1 of a two-slot array, and the constructor
 * registers it with setContainedBinding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on the child. A whole-object change reported for the child sets
 * bit 0x1 through onChangeViewProfile.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvozo.manhattan.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table has one entry per slot. setIncludes(0, ...) says that the view at
        // index 0 holds an include named view_user_profile, bound into slot 1 with
        // R.layout.view_user_profile.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"view_user_profile"}, new int[] {1}, new int[] {R.layout.view_user_profile});
        // No view is looked up by id here; the only extra slot is the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 2 covers the root and the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field 0 for the child binding, which matches
        // case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (ViewUserProfileBinding) bindings[1]
            );
        // Makes this binding the container of viewProfile, which the library uses to route the
        // child's rebind requests through this parent.
        setContainedBinding(this.viewProfile);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, the bit for this binding itself; bit 0x1 is raised by
                // onChangeViewProfile.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its views are rebound on the next pass as well.
        viewProfile.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending here, even when this binding's own flags are
        // 0.
        if (viewProfile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child keeps its own lifecycle owner, so the owner has to be passed down here too.
        viewProfile.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The object is the child binding registered in local field 0.
                return onChangeViewProfile((ViewUserProfileBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewProfile(ViewUserProfileBinding viewProfile, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true; any other field id
        // returns false.
        if (fieldId == com.renvozo.manhattan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // Runs the child's pending bindings within this binding's pass.
        executeBindingsOn(viewProfile);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewProfile
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
