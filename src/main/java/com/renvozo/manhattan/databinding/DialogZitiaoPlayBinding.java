/*
 * Gives typed access to the twenty-one views of the dialog_zitiao_play layout and provides static
 * inflate and bind factories for it. Every factory uses the layout id dialog_zitiao_play. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones,
 * which reach inflateInternal or the base bind. The protected constructor only stores the views it
 * is given, so all behavior for these views lives in the code that uses this binding.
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

public abstract class DialogZitiaoPlayBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbControlState;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clClose;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clComment;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clLike;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMessage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMusic;

  /**
   * Despite its name this is one of the ConstraintLayout children passed in, not necessarily the
   * view returned by getRoot().
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clShowAll;

  @NonNull
  public final android.widget.ImageView ivComment;

  /**
   * A LottieAnimationView rather than an ImageView, so the like icon is driven by animation calls
   * on this view.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView ivLike;

  @NonNull
  public final android.widget.ImageView ivMusic;

  @NonNull
  public final android.widget.ImageView ivShowAll;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final android.widget.TextView tvComment;

  @NonNull
  public final android.widget.TextView tvLike;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvShowAll;

  @NonNull
  public final android.widget.TextView tvSource;

  /**
   * viewGradient and viewTouchOutside are plain Views; they carry no content, only size,
   * background and touch handling.
   */
  @NonNull
  public final android.view.View viewGradient;

  @NonNull
  public final android.view.View viewTouchOutside;

  /**
   * Seven ConstraintLayouts and five TextViews appear in runs of the same type, so a caller that
   * swaps two neighbors still compiles but stores the wrong views. The order must match the
   * concrete subclass's casts.
   */
  protected DialogZitiaoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.CheckBox cbControlState
      , androidx.constraintlayout.widget.ConstraintLayout clClose
      , androidx.constraintlayout.widget.ConstraintLayout clComment
      , androidx.constraintlayout.widget.ConstraintLayout clLike
      , androidx.constraintlayout.widget.ConstraintLayout clMessage
      , androidx.constraintlayout.widget.ConstraintLayout clMusic
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , androidx.constraintlayout.widget.ConstraintLayout clShowAll
      , android.widget.ImageView ivComment
      , com.airbnb.lottie.LottieAnimationView ivLike
      , android.widget.ImageView ivMusic
      , android.widget.ImageView ivShowAll
      , android.widget.ProgressBar progressBar
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , android.widget.TextView tvComment
      , android.widget.TextView tvLike
      , android.widget.TextView tvName
      , android.widget.TextView tvShowAll
      , android.widget.TextView tvSource
      , android.view.View viewGradient
      , android.view.View viewTouchOutside) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbControlState = cbControlState;
    this.clClose = clClose;
    this.clComment = clComment;
    this.clLike = clLike;
    this.clMessage = clMessage;
    this.clMusic = clMusic;
    this.rootLayout = rootLayout;
    this.clShowAll = clShowAll;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.ivMusic = ivMusic;
    this.ivShowAll = ivShowAll;
    this.progressBar = progressBar;
    this.recyclerview = recyclerview;
    this.tvComment = tvComment;
    this.tvLike = tvLike;
    this.tvName = tvName;
    this.tvShowAll = tvShowAll;
    this.tvSource = tvSource;
    this.viewGradient = viewGradient;
    this.viewTouchOutside = viewTouchOutside;
  }

  @NonNull
  public static DialogZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<DialogZitiaoPlayBinding>inflateInternal(inflater, R.layout.dialog_zitiao_play, root, attachToRoot, component);
  }

  @NonNull
  public static DialogZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the view and sets its layout parameters.
    return ViewDataBinding.<DialogZitiaoPlayBinding>inflateInternal(inflater, R.layout.dialog_zitiao_play, null, false, component);
  }

  public static DialogZitiaoPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogZitiaoPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning a binding for dialog_zitiao_play.
    return (DialogZitiaoPlayBinding)bind(component, view, R.layout.dialog_zitiao_play);
  }
}
