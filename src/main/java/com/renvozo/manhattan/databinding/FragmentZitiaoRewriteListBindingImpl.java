/*
 * Binds a LinearLayout-rooted layout to the thirteen views of its abstract base, with no
 * variables. The public constructor gives mapBindings a 14-slot array and the id-to-slot table,
 * and the private constructor casts and reorders the slots for the base. invalidateAll leaves
 * mDirtyFlags at 1 until executeBindings clears it.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class FragmentZitiaoRewriteListBindingImpl extends FragmentZitiaoRewriteListBinding  {

    /**
     * Slots 1 to 12 use R.id constants and slot 13 uses a bare integer id, which the constructor
     * casts to ViewPager2.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_arrow_left, 1);
        sViewsWithIds.put(R.id.layout_original_message, 2);
        sViewsWithIds.put(R.id.layout_original_message_speaker_left, 3);
        sViewsWithIds.put(R.id.iv_avatar_left, 4);
        sViewsWithIds.put(R.id.tv_original_content_left, 5);
        sViewsWithIds.put(R.id.tv_note_left, 6);
        sViewsWithIds.put(R.id.layout_original_message_speaker_right, 7);
        sViewsWithIds.put(R.id.tv_note_right, 8);
        sViewsWithIds.put(R.id.tv_original_content_right, 9);
        sViewsWithIds.put(R.id.iv_avatar_right, 10);
        sViewsWithIds.put(R.id.iv_arrow_right, 11);
        sViewsWithIds.put(R.id.layout_rewrite_list_note, 12);
        sViewsWithIds.put(2131297517, 13);
    }
    @NonNull
    public final LinearLayout rootLayout;

    public FragmentZitiaoRewriteListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the thirteen ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private FragmentZitiaoRewriteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: R.id.iv_arrow_right sits in slot 11 and is passed second; R.id.tv_note_left in
        // slot 6 is passed ninth, as tvNoteLeft.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[13]
            );
        // bindings[0] is the root view the layout was inflated with; a root of another type fails
        // this cast.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first rebind; since executeBindings sets no view values, it only clears the
        // dirty flag.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
