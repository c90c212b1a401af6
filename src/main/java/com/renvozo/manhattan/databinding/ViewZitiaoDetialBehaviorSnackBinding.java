/*
 * Abstract holder for seven views that ViewZitiaoDetialBehaviorSnackBindingImpl locates and passes
 * to the public constructor; each is kept in a final @NonNull field.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ViewZitiaoDetialBehaviorSnackBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieLike;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final LinearLayout viewComment;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final LinearLayout viewLike;

  @NonNull
  public final LinearLayout viewMore;

  /**
   * Arguments arrive in field order and are stored unchanged. tvCommentCount and tvLikeCount share
   * a type, as do the three LinearLayouts, so swapping either pair compiles but binds the wrong
   * views.
   */
  public ViewZitiaoDetialBehaviorSnackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView lottieLike, TextView tvCommentCount,
      TextView tvLikeCount, LinearLayout viewComment, View viewDivider, LinearLayout viewLike,
      LinearLayout viewMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieLike = lottieLike;
    this.tvCommentCount = tvCommentCount;
    this.tvLikeCount = tvLikeCount;
    this.viewComment = viewComment;
    this.viewDivider = viewDivider;
    this.viewLike = viewLike;
    this.viewMore = viewMore;
  }
}
