/*
 * Holds typed references to the views of a speaker-editing dialog layout so callers can reach them
 * directly. A subclass looks the views up and hands them to the constructor, which copies the ones
 * it keeps into public final fields that stay fixed for the life of the binding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class DialogZitiaoEditSpeakerMakerBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView completeText;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final View touchOutsideView;

  @NonNull
  public final ImageView ivShade;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Receives eleven views but stores nine: clAvatar and rlInputNickname are accepted and dropped,
   * and several fields take new names, so etName becomes nameEditText and clRoot becomes
   * rootLayout.
   */
  public DialogZitiaoEditSpeakerMakerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAvatar, ConstraintLayout clRoot, EditText etName, CircleImageView ivAvatar,
      ImageView ivDelete, ImageView ivShade, RecyclerView recyclerview, RelativeLayout rlInputNickname,
      TextView tvCancel, TextView tvComplete, View viewTouchOutside) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = tvCancel;
    this.ivAvatar = ivAvatar;
    this.completeText = tvComplete;
    this.nameEditText = etName;
    this.deleteIcon = ivDelete;
    this.touchOutsideView = viewTouchOutside;
    this.ivShade = ivShade;
    this.recyclerview = recyclerview;
    this.rootLayout = clRoot;
  }
}
