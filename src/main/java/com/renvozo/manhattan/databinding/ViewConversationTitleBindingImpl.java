/*
 * Builds the conversation-title binding. mapBindings walks the inflated tree into a nine-slot
 * array, with slot 0 for the root ConstraintLayout and slots 1 to 8 for the views keyed by id in
 * childIndexMap. The private constructor casts each slot for the base class and stores the root.
 * It then attaches this binding to the root and calls invalidateAll, so hasPendingBindings returns
 * true until a scheduled executeBindings clears mDirtyFlags.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;

public class ViewConversationTitleBindingImpl extends ViewConversationTitleBinding {

  // maps child view ids to their index in the bindings array
  @Nullable
  public static final SparseIntArray childIndexMap;
  static {
    // Slot numbers must be unique and below the nine passed to mapBindings. For example,
    // iv_chat_icon in slot 1 is handed to the base constructor as ivChatIcon.
    childIndexMap = new SparseIntArray();
    childIndexMap.put(R.id.iv_chat_icon, 1);
    childIndexMap.put(R.id.cl_chat_name, 2);
    childIndexMap.put(R.id.tv_chat_name, 3);
    childIndexMap.put(R.id.ll_chat_from_play_type, 4);
    childIndexMap.put(R.id.iv_chat_from, 5);
    childIndexMap.put(R.id.iv_can_play_type, 6);
    childIndexMap.put(R.id.tv_original_image, 7);
    childIndexMap.put(R.id.view_bottom_line, 8);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ViewConversationTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
        null, childIndexMap));
  }
  private ViewConversationTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order follows the base parameters, so slots are read out of sequence: clChatName from 2,
    // ivCanPlayType from 6, ivChatFrom from 5, then ivChatIcon from 1.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (com.renvozo.manhattan.widget.RoundAngleImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[8]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
  public void executeBindings() {
    // Only a reset is needed because nothing is written to the views; hasPendingBindings reads the
    // same field under the same lock.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
