/*
 * Binds the chat message row layout. The public constructor has the data-binding runtime walk the
 * inflated tree into a 15-slot array, with the root LinearLayout at slot 0 and each mapped id at
 * its slot. The private constructor then casts every slot into the base-class parameter order. A
 * single dirty bit marks a pending rebind. With no variables and no observed fields,
 * executeBindings only clears that bit.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class ViewBasicMessageContentBindingImpl extends ViewBasicMessageContentBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The avatar field is filled from id iv_avatar through slot 1, so the field name and the
    // layout id differ.
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.rl_content, 2);
    sViewsWithIds.put(R.id.tv_nick, 3);
    sViewsWithIds.put(R.id.ll_content, 4);
    sViewsWithIds.put(R.id.iv_reject, 5);
    sViewsWithIds.put(R.id.view_message_text_left, 6);
    sViewsWithIds.put(R.id.view_message_text_right, 7);
    sViewsWithIds.put(R.id.view_red_package, 8);
    // iv_image fills slot 9, which becomes the image field.
    sViewsWithIds.put(R.id.iv_image, 9);
    sViewsWithIds.put(R.id.view_message_voice_left, 10);
    sViewsWithIds.put(R.id.view_message_voice_right, 11);
    sViewsWithIds.put(R.id.view_message_video_left, 12);
    sViewsWithIds.put(R.id.view_message_video_right, 13);
    sViewsWithIds.put(R.id.view_message_link, 14);
  }

  public ViewBasicMessageContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots: the 14 mapped ids plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }
  private ViewBasicMessageContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Same-typed pairs are told apart only by slot. Text left and right come from 6 and 7, voice
    // from 10 and 11, and video from 12 and 13, matching the ids above. Swapping two of these
    // casts would still compile but bind the wrong side.
    super(bindingComponent, root, 0
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (com.renvozo.manhattan.widget.message.MessageLinkView) bindings[14]
        , (com.renvozo.manhattan.widget.message.MessageTextView) bindings[6]
        , (com.renvozo.manhattan.widget.message.MessageTextView) bindings[7]
        , (com.renvozo.manhattan.widget.message.MessageVideoView) bindings[12]
        , (com.renvozo.manhattan.widget.message.MessageVideoView) bindings[13]
        , (com.renvozo.manhattan.widget.message.voice.MessageVoiceView) bindings[10]
        , (com.renvozo.manhattan.widget.message.voice.MessageVoiceView) bindings[11]
        , (com.renvozo.manhattan.widget.message.RedPackageView) bindings[8]
        );
    // Clears the root's plain tag after mapping; setRootTag then links the root view back to this
    // binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only dirty bit in use, and it stays set until executeBindings writes 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads the flag under the same lock that invalidateAll and executeBindings use to write it,
      // so a change made on another thread is seen.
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
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no expressions to push to views, so resetting the flag is the whole rebind;
    // afterwards hasPendingBindings reports false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
