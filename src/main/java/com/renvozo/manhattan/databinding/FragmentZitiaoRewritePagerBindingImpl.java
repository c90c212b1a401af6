/*
 * Binds a ConstraintLayout-rooted layout to a list and a cover view, with no variables.
 * mapBindings fills three slots, the private constructor casts slots 1 and 2 for the base, and
 * mDirtyFlags records a pending rebind that executeBindings clears without touching any view.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class FragmentZitiaoRewritePagerBindingImpl extends FragmentZitiaoRewritePagerBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The list id is a bare integer, the same one the other list bindings cast to
        // RecyclerView; R.id.view_cover takes slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297034, 1);
        sViewsWithIds.put(R.id.view_cover, 2);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public FragmentZitiaoRewritePagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentZitiaoRewritePagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[2]
            );
        // A root of any type other than ConstraintLayout fails this cast.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writes 1 whatever the previous value was, including the all-ones initial value.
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
        // Skip since there's no variable.
        return true;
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
