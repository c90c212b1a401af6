/*
 * Declares the binding type for the comment input dialog layout. It holds eight views: a content
 * EditText, a text under the original content, a nickname text, a circular avatar, a send text,
 * top and bottom spacer views, and a ConstraintLayout around the original content. The subclass
 * supplies them through the protected constructor, which only stores them. Instances come from the
 * static inflate overloads, which pass the layout id to inflateInternal, or from bind for an
 * already inflated view.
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

public abstract class DialogCommentInputBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etContent;

  @NonNull
  public final android.widget.TextView tvOriginalBottomContent;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvSend;

  /**
   * The two spacer fields are typed only as View, so they expose just View methods such as
   * visibility and layout params.
   */
  @NonNull
  public final android.view.View viewTopSpace;

  @NonNull
  public final android.view.View viewBottomSpace;

  /**
   * This ConstraintLayout is a child container; it does not hold the binding's root.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clOriginalContent;

  /**
   * The eight parameters arrive in the subclass's slot order 1 to 8. Any reordering must change
   * that call as well.
   */
  protected DialogCommentInputBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.EditText etContent
      , android.widget.TextView tvOriginalBottomContent
      , android.widget.TextView tvNickname
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar
      , android.widget.TextView tvSend
      , android.view.View viewTopSpace
      , android.view.View viewBottomSpace
      , androidx.constraintlayout.widget.ConstraintLayout clOriginalContent) {
    // The base class is built first, with an observed-field count of 0 from the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.tvOriginalBottomContent = tvOriginalBottomContent;
    this.tvNickname = tvNickname;
    this.ivAvatar = ivAvatar;
    this.tvSend = tvSend;
    this.viewTopSpace = viewTopSpace;
    this.viewBottomSpace = viewBottomSpace;
    this.clOriginalContent = clOriginalContent;
  }

  @NonNull
  public static DialogCommentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and calls the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true, and returns the binding for the new view in
    // both cases.
    return ViewDataBinding.<DialogCommentInputBinding>inflateInternal(inflater, R.layout.dialog_comment_input, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment are used, so the caller adds the returned root itself.
    return ViewDataBinding.<DialogCommentInputBinding>inflateInternal(inflater, R.layout.dialog_comment_input, null, false, component);
  }

  public static DialogCommentInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommentInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the base class finds for this layout id to this type.
    return (DialogCommentInputBinding)bind(component, view, R.layout.dialog_comment_input);
  }
}
