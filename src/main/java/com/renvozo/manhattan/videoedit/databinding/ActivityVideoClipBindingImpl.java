/*
 * Binds the activity_video_clip layout: its views are found once by id and passed up to
 * ActivityVideoClipBinding, and no variables or expressions are bound. A pending-work flag is the
 * only state. Construction marks it dirty and requests a rebind, hasPendingBindings reports it,
 * and executeBindings just clears it.
 */
package com.renvozo.manhattan.videoedit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityVideoClipBindingImpl extends ActivityVideoClipBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root, which is why
        // mapBindings below is asked for 7 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renvozo.manhattan.videoedit.R.id.ll_title_bar, 1);
        sViewsWithIds.put(com.renvozo.manhattan.videoedit.R.id.rl_back, 2);
        sViewsWithIds.put(com.renvozo.manhattan.videoedit.R.id.rl_finish, 3);
        sViewsWithIds.put(com.renvozo.manhattan.videoedit.R.id.video_view, 4);
        sViewsWithIds.put(com.renvozo.manhattan.videoedit.R.id.layout_video_clip, 5);
        sViewsWithIds.put(com.renvozo.manhattan.videoedit.R.id.tv_clip_length, 6);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings;
     * invalidateAll then narrows it to one bit.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityVideoClipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityVideoClipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in its parameter order, not slot order: 5 clip layout, 1
        // title bar, 2 back, 3 finish, 6 length text, 4 video view.
        super(bindingComponent, root, 0
                , (com.renvozo.manhattan.videoedit.clip.VideoClipLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.VideoView) bindings[4]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag once mapping is done, and setRootTag below then records
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Invalidates any pending data-binding expressions and requests a new rebind to refresh UI with new data at the next frame.
     */
    @Override
    public void invalidateAll() {
        // Every read and write of the flag takes this lock, so a rebind on one thread and a query
        // on another see a consistent value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and ignores the value; nothing here stores it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
