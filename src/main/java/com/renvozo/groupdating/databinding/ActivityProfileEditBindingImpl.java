/*
 * Builds the profile edit screen's binding from a scan of its root view, then gives two shared
 * sections a fixed visibility. The public constructor calls mapBindings with 21 slots: slot 0
 * holds the root and slots 1 to 20 come from viewIds. The private one casts slots 1 to 18 into the
 * base fields and uses 19 and 20 only for visibility. The dirty flag starts with all bits set,
 * invalidateAll sets it to 1 at the end of construction, and executeBindings clears it without
 * writing any view.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.groupdating.R;

public class ActivityProfileEditBindingImpl extends ActivityProfileEditBinding {

    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.title_bar, 1);
        viewIds.put(R.id.rv_pic, 2);
        viewIds.put(R.id.tv_pic_count, 3);
        viewIds.put(R.id.layout_nickname, 4);
        viewIds.put(R.id.tv_nickname, 5);
        viewIds.put(R.id.tv_user_id, 6);
        viewIds.put(R.id.layout_birthday, 7);
        viewIds.put(R.id.tv_birthday, 8);
        viewIds.put(R.id.layout_place, 9);
        viewIds.put(R.id.tv_place, 10);
        viewIds.put(R.id.layout_school, 11);
        viewIds.put(R.id.tv_school, 12);
        viewIds.put(R.id.layout_company, 13);
        viewIds.put(R.id.tv_company, 14);
        viewIds.put(R.id.layout_job, 15);
        viewIds.put(R.id.tv_job, 16);
        viewIds.put(R.id.layout_desc, 17);
        viewIds.put(R.id.tv_desc, 18);
        // Slots 19 and 20 have no field in the base class; the private constructor reads them only
        // to set their visibility.
        viewIds.put(R.id.layout_manhattan, 19);
        viewIds.put(R.id.layout_groupdating, 20);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityProfileEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 must exceed the largest slot in viewIds, which is 20, or writing that slot would run
        // past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, viewIds));
    }
    private ActivityProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means no observable is watched, which is why onFieldChange never has a
        // change to handle.
        super(bindingComponent, root, 0
            , (com.renvozo.groupdating.widget.CommonTitleBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // this shared layout shows manhattan's page unless groupdating's edit screen swaps it for its own
        ((View) bindings[19]).setVisibility(View.GONE);
        ((View) bindings[20]).setVisibility(View.VISIBLE);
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
    /**
     * Returns true for every id and stores nothing, since the binding has no variable fields.
     */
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
     * Clears the flag under the same lock as invalidateAll. A rebind requested right after this
     * call sets the flag to 1 again and stays pending rather than being lost.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
