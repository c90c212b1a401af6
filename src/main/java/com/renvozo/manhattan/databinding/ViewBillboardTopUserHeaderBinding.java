/*
 * Declares the abstract base for a header made of three numbered view groups (top1 to top3), each
 * with a layout, frame, avatar, brand image, nick text and like-count text, plus one more text
 * view.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewBillboardTopUserHeaderBinding extends ViewDataBinding {
  /**
   * The subclass passes views it has already cast from its bindings array, so this parameter order
   * must match its argument order; views of the same type, such as the nine TextViews, could be
   * swapped without any compile error.
   */
  public ViewBillboardTopUserHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTop1, ConstraintLayout clTop2, ConstraintLayout clTop3,
      FrameLayout flAvatarTop2, FrameLayout flTop1, FrameLayout flTop3,
      CircleImageView ivAvatarTop1, CircleImageView ivAvatarTop2, CircleImageView ivAvatarTop3,
      ImageView ivBrandTop1, ImageView ivBrandTop2, ImageView ivBrandTop3,
      TextView tvLikeCountsTop1, TextView tvLikeCountsTop2, TextView tvLikeCountsTop3,
      TextView tvNickTop1, TextView tvNickTop2, TextView tvNickTop3,
      TextView tvTopMore) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
