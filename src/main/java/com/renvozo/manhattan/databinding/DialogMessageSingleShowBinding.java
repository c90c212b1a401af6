/*
 * Gives typed access to the six views of the single-message display dialog: a content
 * ConstraintLayout with its text, and a voice ConstraintLayout with an ImageView and two
 * TextViews. A subclass constructor sets each public final field once, in parameter order. The
 * static inflate overloads produce a new binding from the dialog_message_single_show layout, and
 * the bind overloads wrap an existing view of it. Each overload that takes no component passes
 * DataBindingUtil's default component to the deprecated one that does.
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

public abstract class DialogMessageSingleShowBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContent;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clVoice;

  @NonNull
  public final android.widget.ImageView ivVoice;

  @NonNull
  public final android.widget.TextView tvVoiceLength;

  @NonNull
  public final android.widget.TextView tvVoiceDes;

  /**
   * The base class tracks _localFieldCount observed fields. The views that follow must be the
   * layout's views, in the order of the fields.
   */
  protected DialogMessageSingleShowBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.constraintlayout.widget.ConstraintLayout clContent
      , android.widget.TextView tvContent
      , androidx.constraintlayout.widget.ConstraintLayout clVoice
      , android.widget.ImageView ivVoice
      , android.widget.TextView tvVoiceLength
      , android.widget.TextView tvVoiceDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.tvContent = tvContent;
    this.clVoice = clVoice;
    this.ivVoice = ivVoice;
    this.tvVoiceLength = tvVoiceLength;
    this.tvVoiceDes = tvVoiceDes;
  }

  @NonNull
  public static DialogMessageSingleShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only takes layout params
    // from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMessageSingleShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type for the
    // dialog_message_single_show layout.
    return ViewDataBinding.<DialogMessageSingleShowBinding>inflateInternal(inflater, R.layout.dialog_message_single_show, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMessageSingleShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMessageSingleShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the returned tree stands alone, and its XML layout params on the
    // root are not applied against a parent.
    return ViewDataBinding.<DialogMessageSingleShowBinding>inflateInternal(inflater, R.layout.dialog_message_single_show, null, false, component);
  }

  public static DialogMessageSingleShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMessageSingleShowBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, and this cast gives callers the typed fields.
    return (DialogMessageSingleShowBinding)bind(component, view, R.layout.dialog_message_single_show);
  }
}
