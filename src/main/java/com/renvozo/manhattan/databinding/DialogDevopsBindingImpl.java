/*
 * Turns an inflated dialog_devops tree into a binding by collecting its root and twenty-one views
 * with ids into a twenty-two-slot array, then casting each slot to the matching parent field. The
 * id table built in the static block decides which view lands in which slot, so that table and the
 * cast list in the private constructor must change together. After construction, invalidateAll
 * marks the binding dirty. executeBindings later clears the flag, and hasPendingBindings reports
 * whether that has happened yet.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class DialogDevopsBindingImpl extends DialogDevopsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because mapBindings puts the root at 0; the last id, btn_confirm, takes
        // 21.
        sViewsWithIds.put(R.id.tv_version_info, 1);
        sViewsWithIds.put(R.id.tv_uid, 2);
        sViewsWithIds.put(R.id.rb_env_pre, 3);
        sViewsWithIds.put(R.id.rb_env_release, 4);
        sViewsWithIds.put(R.id.rg_env, 5);
        sViewsWithIds.put(R.id.rb_env_h5_test, 6);
        sViewsWithIds.put(R.id.rb_env_h5_release, 7);
        sViewsWithIds.put(R.id.rg_env_h5, 8);
        sViewsWithIds.put(R.id.btn_clear_detect_cache, 9);
        sViewsWithIds.put(R.id.btn_clear_draft_cache, 10);
        sViewsWithIds.put(R.id.btn_clear_upload_cache, 11);
        sViewsWithIds.put(R.id.cb_fps, 12);
        sViewsWithIds.put(R.id.cb_okhttp_log, 13);
        sViewsWithIds.put(R.id.cb_tim_log, 14);
        sViewsWithIds.put(R.id.cb_accounts_log, 15);
        sViewsWithIds.put(R.id.cb_push_log, 16);
        sViewsWithIds.put(R.id.cb_hubble_log, 17);
        sViewsWithIds.put(R.id.cb_teemo_log, 18);
        sViewsWithIds.put(R.id.cb_buggly_log, 19);
        sViewsWithIds.put(R.id.btn_cancel, 20);
        sViewsWithIds.put(R.id.btn_confirm, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogDevopsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the 21 views with ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DialogDevopsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the view type in the layout. If a view in dialog_devops changes
        // class, construction throws ClassCastException at the matching cast.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view, so DataBindingUtil.getBinding on that view
        // returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x1, the single flag this binding defines, rather than all bits;
                // requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones starting value if invalidateAll had
            // not yet run.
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
