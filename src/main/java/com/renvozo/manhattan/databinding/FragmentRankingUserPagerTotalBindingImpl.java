/*
 * Maps a layout with a LinearLayout root to six child views by id and passes them to the abstract
 * base; the binding has no variables or observed fields. mapBindings fills a 7-slot array in the
 * public constructor, and the private constructor casts and reorders the slots. mDirtyFlags tracks
 * whether a rebind is due: invalidateAll sets it to 1 and executeBindings clears it to 0.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class FragmentRankingUserPagerTotalBindingImpl extends FragmentRankingUserPagerTotalBinding  {

    /**
     * Mixes an R.id constant with bare integer ids; each value is the slot, 1 to 6, that the view
     * lands in.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_ranking_rule, 1);
        sViewsWithIds.put(2131296753, 2);
        sViewsWithIds.put(2131297212, 3);
        sViewsWithIds.put(2131297098, 4);
        sViewsWithIds.put(2131297516, 5);
        sViewsWithIds.put(2131297034, 6);
    }
    @NonNull
    public final LinearLayout rootLayout;

    public FragmentRankingUserPagerTotalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root in 0 and one per id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentRankingUserPagerTotalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: the R.id.tv_ranking_rule view sits in slot 1 and is passed fifth, as a
        // TextView.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Read under the same lock that invalidateAll and executeBindings write under.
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
