/*
 * Declares the abstract binding for a title row with a rounded icon, a name text, two small icons,
 * an original-image text and a bottom line view, each exposed as a public final field. The
 * constructor forwards the binding component, root and field count to ViewDataBinding, then
 * assigns six fields from its parameters.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.widget.RoundAngleImageView;

public abstract class ViewConversationTitleBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLineView;

  @NonNull
  public final ImageView canPlayIcon;

  @NonNull
  public final ImageView chatFromIcon;

  @NonNull
  public final RoundAngleImageView chatIcon;

  @NonNull
  public final TextView chatNameText;

  @NonNull
  public final TextView originalImageText;

  /**
   * ViewConversationTitleBindingImpl passes views in exactly this order. ivCanPlayType and
   * ivChatFrom are adjacent ImageViews, so swapping them would still compile but would bind the
   * wrong icon.
   */
  public ViewConversationTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clChatName, ImageView ivCanPlayType,
      ImageView ivChatFrom, RoundAngleImageView ivChatIcon, LinearLayout llChatFromPlayType,
      TextView tvChatName, TextView tvOriginalImage, View vBottomLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.canPlayIcon = ivCanPlayType;
    this.chatFromIcon = ivChatFrom;
    this.chatIcon = ivChatIcon;
    this.chatNameText = tvChatName;
    this.originalImageText = tvOriginalImage;
    this.bottomLineView = vBottomLine;
  }
}
