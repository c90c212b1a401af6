/*
 * Binds a layout with a LinearLayout root to twelve child views found by id, for a binding with no
 * variables. The public constructor lets mapBindings fill a 13-slot array, and the private one
 * casts the slots into the base binding. The only state is mDirtyFlags: invalidateAll sets it to 1
 * and schedules a rebind, hasPendingBindings reports whether it is nonzero, and executeBindings
 * just clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentRankingUserPagerDailyBindingImpl extends FragmentRankingUserPagerDailyBinding  {

    /**
     * Keys are child view ids and values are their slots; slot 0 is the root, so the twelve ids
     * fill slots 1 to 12.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297246, 1);
        sViewsWithIds.put(2131296753, 2);
        sViewsWithIds.put(2131297454, 3);
        sViewsWithIds.put(2131296801, 4);
        sViewsWithIds.put(2131297254, 5);
        sViewsWithIds.put(2131297211, 6);
        sViewsWithIds.put(2131297098, 7);
        sViewsWithIds.put(2131296848, 8);
        sViewsWithIds.put(2131297414, 9);
        sViewsWithIds.put(2131297413, 10);
        sViewsWithIds.put(2131297412, 11);
        sViewsWithIds.put(2131297034, 12);
    }
    @NonNull
    public final LinearLayout rootLayout;

    public FragmentRankingUserPagerDailyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one root slot plus twelve ids; the null argument means no included layouts are
        // mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private FragmentRankingUserPagerDailyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered for the base constructor, e.g. slot 2 goes first as an ImageView; a
        // view of another type under that id fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (RecyclerView) bindings[12]
            , (SmartRefreshLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Cleared only after mapBindings has read the tree's tags.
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
        // Trace: the initializer's all-ones value becomes 1 in the constructor and stays nonzero
        // until this runs; then 0 makes hasPendingBindings false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
