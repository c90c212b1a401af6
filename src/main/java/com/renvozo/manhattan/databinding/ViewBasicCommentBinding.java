/*
 * Holds the views of a comment row from the view_basic_comment layout, among them an AvatarLayout,
 * several text views, a quote block and two Lottie animation views, and provides factories that
 * inflate or bind that layout. The constructor stores each passed view in the final field of the
 * same name. The static methods all end in inflateInternal or bind with this layout's constant,
 * using the default component unless the caller supplies one.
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

public abstract class ViewBasicCommentBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.avatar.AvatarLayout avatarView;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvBody;

  /**
   * Typed only as View, so container-specific methods need a cast.
   */
  @NonNull
  public final android.view.View layoutQuote;

  @NonNull
  public final android.widget.ImageView ivQuoteAvatar;

  @NonNull
  public final android.widget.TextView tvQuoteSpeaker;

  @NonNull
  public final android.widget.TextView tvQuoteMessage;

  @NonNull
  public final android.widget.RelativeLayout rlRoot;

  @NonNull
  public final android.widget.LinearLayout llLike;

  @NonNull
  public final android.widget.TextView tvLikeCount;

  /**
   * Typed LottieAnimationView, like lottieLike, so both accept animation calls directly.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView ivLike;

  @NonNull
  public final android.view.View viewLike;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieLike;

  /**
   * Fourteen view arguments follow _localFieldCount in field order; same-typed neighbours such as
   * tvNick, tvTime and tvBody compile in any order, so the order is the only guard against swapped
   * views.
   */
  protected ViewBasicCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.avatar.AvatarLayout avatarView
      , android.widget.TextView tvNick
      , android.widget.TextView tvTime
      , android.widget.TextView tvBody
      , android.view.View layoutQuote
      , android.widget.ImageView ivQuoteAvatar
      , android.widget.TextView tvQuoteSpeaker
      , android.widget.TextView tvQuoteMessage
      , android.widget.RelativeLayout rlRoot
      , android.widget.LinearLayout llLike
      , android.widget.TextView tvLikeCount
      , com.airbnb.lottie.LottieAnimationView ivLike
      , android.view.View viewLike
      , com.airbnb.lottie.LottieAnimationView lottieLike) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.tvNick = tvNick;
    this.tvTime = tvTime;
    this.tvBody = tvBody;
    this.layoutQuote = layoutQuote;
    this.ivQuoteAvatar = ivQuoteAvatar;
    this.tvQuoteSpeaker = tvQuoteSpeaker;
    this.tvQuoteMessage = tvQuoteMessage;
    this.rlRoot = rlRoot;
    this.llLike = llLike;
    this.tvLikeCount = tvLikeCount;
    this.ivLike = ivLike;
    this.viewLike = viewLike;
    this.lottieLike = lottieLike;
  }

  @NonNull
  public static ViewBasicCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was set globally through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates view_basic_comment and builds its binding, so the views arrive
    // already mapped to their fields.
    return ViewDataBinding.<ViewBasicCommentBinding>inflateInternal(inflater, R.layout.view_basic_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBasicCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: a null root and attachToRoot false, so the row is not added anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewBasicCommentBinding>inflateInternal(inflater, R.layout.view_basic_comment, null, false, component);
  }

  public static ViewBasicCommentBinding bind(@NonNull View view) {
    // The view should come from view_basic_comment, since the binding is matched by this layout's
    // constant.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBasicCommentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewBasicCommentBinding)bind(component, view, R.layout.view_basic_comment);
  }
}
