/*
 * Builds a ViewBaseMessageContentBinding from one walk of the inflated message layout.
 * sViewsWithIds gives each listed view id a slot in a 22-entry array, with slot 0 holding the
 * LinearLayout root; the private constructor casts slots to the parent's parameter types in
 * parameter order. No variables or observed fields exist, so the binding lifecycle methods reduce
 * to setting and clearing one dirty bit.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewBaseMessageContentBindingImpl extends ViewBaseMessageContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are array indices; only the index matters when the
        // constructor reads bindings[], not the order of these puts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_message_voice_left, 1);
        sViewsWithIds.put(R.id.view_message_voice_right, 2);
        sViewsWithIds.put(R.id.message_model, 3);
        sViewsWithIds.put(R.id.view_message_text_left, 4);
        sViewsWithIds.put(R.id.view_message_text_right, 5);
        sViewsWithIds.put(R.id.iv_image, 6);
        sViewsWithIds.put(R.id.view_message_video_left, 7);
        sViewsWithIds.put(R.id.view_message_video_right, 8);
        sViewsWithIds.put(R.id.right_container, 9);
        sViewsWithIds.put(R.id.link_message_view, 11);
        sViewsWithIds.put(R.id.voice_message_view, 12);
        sViewsWithIds.put(R.id.left_container, 13);
        sViewsWithIds.put(R.id.iv_avatar, 14);
        sViewsWithIds.put(R.id.view_message_link, 16);
        sViewsWithIds.put(R.id.ll_message_root, 17);
        sViewsWithIds.put(R.id.tv_nick, 18);
        sViewsWithIds.put(R.id.relative_container, 19);
        sViewsWithIds.put(R.id.iv_reject, 20);
        sViewsWithIds.put(R.id.view_red_package, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewBaseMessageContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length, one past the highest index the constructor reads, 21 for
        // viewRedPackage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ViewBaseMessageContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 local field count registers no observable fields, which is why onFieldChange has
        // no cases; a slot whose view has a different class fails its cast with ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (com.renvozo.manhattan.widget.message.voice.MessageVoiceView) bindings[1]
            , (com.renvozo.manhattan.widget.message.voice.MessageVoiceView) bindings[2]
            , (android.view.View) bindings[3]
            , (com.renvozo.manhattan.widget.message.MessageTextView) bindings[4]
            , (com.renvozo.manhattan.widget.message.MessageTextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.renvozo.manhattan.widget.message.MessageVideoView) bindings[7]
            , (com.renvozo.manhattan.widget.message.MessageVideoView) bindings[8]
            , (android.view.View) bindings[9]
            , (com.renvozo.manhattan.widget.message.MessageTextView) bindings[4] // textMessageView: the left text bubble
            , (com.renvozo.manhattan.widget.message.MessageLinkView) bindings[11]
            , (com.renvozo.manhattan.widget.message.voice.MessageVoiceView) bindings[12]
            , (android.view.View) bindings[13]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[14]
            , (android.view.View) bindings[5] // secondTextMessageView: the right text bubble
            , (com.renvozo.manhattan.widget.message.MessageLinkView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (com.renvozo.manhattan.widget.message.RedPackageView) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view so the library can return the same
        // binding for that view later.
        setRootTag(root);
        // Leaves only flag 0x1 set and schedules a rebind, so hasPendingBindings is true until the
        // first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x1 is the only flag this binding defines.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id, stores nothing and returns true.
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
            // Reading and zeroing under one lock means an invalidateAll racing with this pass is
            // either seen now or kept for the next one.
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
