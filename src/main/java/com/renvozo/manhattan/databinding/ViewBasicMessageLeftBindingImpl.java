/*
 * Binds a ConstraintLayout-rooted layout to six child views by id, with no variables. mapBindings
 * fills seven slots in the public constructor, and the private constructor casts each slot to the
 * widget type its base expects. mDirtyFlags marks a pending rebind from construction until
 * executeBindings sets it to 0.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewBasicMessageLeftBindingImpl extends ViewBasicMessageLeftBinding  {

    /**
     * Slots 1 to 6 follow this table; slot 0 is the ConstraintLayout root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_nickname, 2);
        sViewsWithIds.put(R.id.view_message_text, 3);
        sViewsWithIds.put(R.id.view_red_package, 4);
        sViewsWithIds.put(R.id.iv_image, 5);
        sViewsWithIds.put(R.id.view_message_voice, 6);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public ViewBasicMessageLeftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ViewBasicMessageLeftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order differs from the table: the image from slot 5 comes second, and the voice view
        // from slot 6 comes before the red package from slot 4.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.renvozo.manhattan.widget.message.MessageTextView) bindings[3]
            , (com.renvozo.manhattan.widget.message.voice.MessageVoiceView) bindings[6]
            , (com.renvozo.manhattan.widget.message.RedPackageView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Cleared after mapping, then setRootTag ties this binding to the root view.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
