/*
 * Builds the settings screen's binding from one scan of its root. mapBindings fills 10 slots:
 * slots 1 to 8 go to the base class fields, and slot 9 is only hidden. It keeps one dirty flag
 * that invalidateAll sets to 1 and executeBindings clears, with no view written in between.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.groupdating.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.title_bar, 1);
        viewIds.put(R.id.tv_version, 2);
        viewIds.put(R.id.rl_account_detail, 3);
        viewIds.put(R.id.rl_faq, 4);
        viewIds.put(R.id.rl_user_protocol, 5);
        viewIds.put(R.id.rl_privacy_policy, 6);
        viewIds.put(R.id.rl_clear_cache, 7);
        viewIds.put(R.id.rl_logout, 8);
        // Slot 9 has no field; the private constructor reads it once to change its visibility.
        viewIds.put(R.id.layout_manhattan, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is one more than the largest slot, 9, since slot 0 is taken by the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIds));
    }
    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.renvozo.groupdating.widget.CommonTitleBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag has served its purpose once the scan has placed the root in slot 0, so it
        // is cleared.
        this.rootLayout.setTag(null);
        // the other program's page of this shared layout takes no room
        ((View) bindings[9]).setVisibility(View.GONE);
        // Stores this binding on the root view, so code holding only the view can get the binding
        // back.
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is tracked (0 local fields), so no change is ever reported.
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
