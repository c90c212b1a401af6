/*
 * Binds the developer settings dialog. It maps 22 ids to slots 1 through 22 of a 23-slot array,
 * with slot 0 holding the root LinearLayout, and hands those slots by position to the parent
 * constructor. Nothing is bound from data. invalidateAll sets the dirty flag to 1, executeBindings
 * clears it, and hasPendingBindings reports whether it is non-zero.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.groupdating.R;

public class DialogDevOpsBindingImpl extends DialogDevOpsBinding {

    /**
     * Each slot number must match the bindings index the constructor casts for the same view. For
     * example, rg_env is slot 7 and is cast to RadioGroup at bindings[7]. Renumbering only one
     * side yields a ClassCastException or the wrong view in a field.
     */
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.build_type_text, 1);
        viewIds.put(R.id.version_name_text, 2);
        viewIds.put(R.id.version_code_text, 3);
        viewIds.put(R.id.channel_text, 4);
        viewIds.put(R.id.user_id_text, 5);
        viewIds.put(R.id.device_id_text, 6);
        viewIds.put(R.id.rg_env, 7);
        viewIds.put(R.id.rb_env_release, 8);
        viewIds.put(R.id.rb_env_pre_http, 9);
        viewIds.put(R.id.rb_env_pre_https, 10);
        viewIds.put(R.id.rg_env_h5, 11);
        viewIds.put(R.id.rb_env_h5_test, 12);
        viewIds.put(R.id.rb_env_h5_release, 13);
        viewIds.put(R.id.cb_okhttp_log, 14);
        viewIds.put(R.id.cb_tim_log, 15);
        viewIds.put(R.id.cb_accounts_log, 16);
        viewIds.put(R.id.cb_push_log, 17);
        viewIds.put(R.id.cb_hubble_log, 18);
        viewIds.put(R.id.cb_teemo_log, 19);
        viewIds.put(R.id.cb_bugly_log, 20);
        viewIds.put(R.id.btn_cancel, 21);
        viewIds.put(R.id.btn_confirm, 22);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public DialogDevOpsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is one more than the highest slot, 22. Adding a view needs a new entry in viewIds, a
        // larger count here and a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, viewIds));
    }
    private DialogDevOpsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since no observable objects are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RadioGroup) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.CheckBox) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            );
        // Slot 0 always receives the root. The cast assumes the layout's root is a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root for mapping, now that the array is built.
        this.rootLayout.setTag(null);
        // Tags root with this binding so a lookup from the view finds it.
        setRootTag(root);
        // Requests the first pass. With no variables, that pass only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, the single flag this binding uses. requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the flag starts as
            // all ones.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
