/*
 * Gives callers typed access to the views of the view_basic_comment_sub layout through ten public
 * final fields, set once by the protected constructor. The static factories come in pairs. Each
 * overload without a component argument looks up DataBindingUtil's default component and forwards
 * to its deprecated twin. That twin either inflates R.layout.view_basic_comment_sub through
 * inflateInternal or, for bind, wraps a view that is already inflated.
 */
package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class ViewBasicCommentSubBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvReplyLabel;

  @NonNull
  public final android.widget.TextView tvNickReply;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvBody;

  @NonNull
  public final android.widget.RelativeLayout rlRoot;

  @NonNull
  public final android.widget.LinearLayout llLike;

  @NonNull
  public final android.widget.TextView tvLikeCount;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView ivLike;

  /**
   * Arguments are stored in the order given, so a subclass must pass the ten views in exactly this
   * sequence; _localFieldCount sizes the base class's table of observed fields.
   */
  protected ViewBasicCommentSubBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvReplyLabel
      , android.widget.TextView tvNickReply
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar
      , android.widget.TextView tvNick
      , android.widget.TextView tvTime
      , android.widget.TextView tvBody
      , android.widget.RelativeLayout rlRoot
      , android.widget.LinearLayout llLike
      , android.widget.TextView tvLikeCount
      , com.airbnb.lottie.LottieAnimationView ivLike) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvReplyLabel = tvReplyLabel;
    this.tvNickReply = tvNickReply;
    this.ivAvatar = ivAvatar;
    this.tvNick = tvNick;
    this.tvTime = tvTime;
    this.tvBody = tvBody;
    this.rlRoot = rlRoot;
    this.llLike = llLike;
    this.tvLikeCount = tvLikeCount;
    this.ivLike = ivLike;
  }

  @NonNull
  public static ViewBasicCommentSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false root only supplies layout
    // parameters and the caller adds getRoot() later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicCommentSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewBasicCommentSubBinding>inflateInternal(inflater, R.layout.view_basic_comment_sub, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBasicCommentSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicCommentSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewBasicCommentSubBinding>inflateInternal(inflater, R.layout.view_basic_comment_sub, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from view_basic_comment_sub, for example one handed to
   * a list adapter, without inflating again.
   */
  public static ViewBasicCommentSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBasicCommentSubBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and that binding is
    // cast to this type.
    return (ViewBasicCommentSubBinding)bind(component, view, R.layout.view_basic_comment_sub);
  }
}
