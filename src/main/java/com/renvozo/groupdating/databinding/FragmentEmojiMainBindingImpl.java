/*
 * Binds an emoji screen with a LinearLayout root, a top-line view, a MagicIndicator and a
 * ViewPager2, and it has no variables. The constructor maps four slots, passes three to the parent
 * and keeps the root in mboundView0. It then marks the binding dirty, and each bind pass only
 * clears the mark.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renvozo.groupdating.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentEmojiMainBindingImpl extends FragmentEmojiMainBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 3. Slot 0 is the root, the LinearLayout of the layout both programs share.
        sViewsWithIds.put(R.id.view_top_line, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentEmojiMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 must exceed the highest slot in the table, which is 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentEmojiMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order: slot 2 (indicator), 1 (view_top_line), 3 (viewpager).
        super(bindingComponent, root, 0
            , (MagicIndicator) bindings[2]
            , (View) bindings[1]
            , (ViewPager2) bindings[3]
            );
        // The cast throws ClassCastException if the inflated root is not a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout marker from the root. setRootTag then puts this binding there
        // instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing finer-grained is tracked.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because no values are pushed into the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
