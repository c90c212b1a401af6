/*
 * Gives typed access to the dialog_emoji layout: an overlay view, an EditText, a delete
 * RelativeLayout, a cancel TextView, a divider view and a LinearLayout container. Callers reach it
 * through the static inflate overloads, which build the tree from this layout, or through bind for
 * an existing root. Overloads without a component pass DataBindingUtil's default to deprecated
 * variants, which call ViewDataBinding.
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

public abstract class DialogEmojiBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods are available without a cast; the same holds for
   * dividerView.
   */
  @NonNull
  public final android.view.View overlayView;

  @NonNull
  public final android.widget.EditText emojiInput;

  @NonNull
  public final android.widget.RelativeLayout rlDelete;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.view.View dividerView;

  @NonNull
  public final android.widget.LinearLayout llEmojiSearch;

  /**
   * overlayView and dividerView share the View type, so swapping them at the call site would
   * compile and bind each field to the other view.
   */
  protected DialogEmojiBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View overlayView
      , android.widget.EditText emojiInput
      , android.widget.RelativeLayout rlDelete
      , android.widget.TextView tvCancel
      , android.view.View dividerView
      , android.widget.LinearLayout llEmojiSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlayView = overlayView;
    this.emojiInput = emojiInput;
    this.rlDelete = rlDelete;
    this.tvCancel = tvCancel;
    this.dividerView = dividerView;
    this.llEmojiSearch = llEmojiSearch;
  }

  @NonNull
  public static DialogEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEmojiBinding>inflateInternal(inflater, R.layout.dialog_emoji, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attachment, so the caller decides where the returned root
    // goes.
    return ViewDataBinding.<DialogEmojiBinding>inflateInternal(inflater, R.layout.dialog_emoji, null, false, component);
  }

  public static DialogEmojiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEmojiBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogEmojiBinding)bind(component, view, R.layout.dialog_emoji);
  }
}
