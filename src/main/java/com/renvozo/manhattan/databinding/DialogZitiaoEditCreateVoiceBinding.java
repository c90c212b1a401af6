/*
 * Gives typed access to the nine views of the zitiao edit voice dialog: four audio action
 * TextViews, a record RadioButton, a confirm/cancel ConstraintLayout, a record label, and a
 * recording-tip ConstraintLayout with its image view. A subclass constructor sets each public
 * final field once, from the argument in the same position. The static inflate overloads create a
 * binding from the dialog_zitiao_edit_create_voice layout, and the bind overloads wrap a view
 * already inflated from it. Overloads without a component argument pass DataBindingUtil's default
 * component to their deprecated counterparts.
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

public abstract class DialogZitiaoEditCreateVoiceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvAudioReset;

  @NonNull
  public final android.widget.TextView tvAudioConfirm;

  @NonNull
  public final android.widget.TextView tvAudioCancel;

  @NonNull
  public final android.widget.TextView tvAudioExtract;

  /**
   * The type is RadioButton, so this view carries a checked state and can belong to a RadioGroup.
   */
  @NonNull
  public final android.widget.RadioButton ivAudioRecord;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clConfirmCancel;

  @NonNull
  public final android.widget.TextView tvAudioRecord;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clAudioRecordingTip;

  /**
   * A Fresco SimpleDraweeView, so images for the recording tip are loaded through Fresco.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView ivAudioRecordingTip;

  /**
   * The nine view parameters must come in the order of the fields above. A subclass that casts its
   * array slots in a different order would store the wrong views, or fail on the type casts.
   */
  protected DialogZitiaoEditCreateVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvAudioReset
      , android.widget.TextView tvAudioConfirm
      , android.widget.TextView tvAudioCancel
      , android.widget.TextView tvAudioExtract
      , android.widget.RadioButton ivAudioRecord
      , androidx.constraintlayout.widget.ConstraintLayout clConfirmCancel
      , android.widget.TextView tvAudioRecord
      , androidx.constraintlayout.widget.ConstraintLayout clAudioRecordingTip
      , com.facebook.drawee.view.SimpleDraweeView ivAudioRecordingTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAudioReset = tvAudioReset;
    this.tvAudioConfirm = tvAudioConfirm;
    this.tvAudioCancel = tvAudioCancel;
    this.tvAudioExtract = tvAudioExtract;
    this.ivAudioRecord = ivAudioRecord;
    this.clConfirmCancel = clConfirmCancel;
    this.tvAudioRecord = tvAudioRecord;
    this.clAudioRecordingTip = clAudioRecordingTip;
    this.ivAudioRecordingTip = ivAudioRecordingTip;
  }

  @NonNull
  public static DialogZitiaoEditCreateVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params. With attachToRoot true, the inflated view is also added to it
    // as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoEditCreateVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_zitiao_edit_create_voice and returns its binding, typed by
    // the explicit type argument.
    return ViewDataBinding.<DialogZitiaoEditCreateVoiceBinding>inflateInternal(inflater, R.layout.dialog_zitiao_edit_create_voice, root, attachToRoot, component);
  }

  @NonNull
  public static DialogZitiaoEditCreateVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no parent, so it goes through the overload that inflates
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoEditCreateVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false returns a tree with no parent, and its root layout params
    // are not resolved.
    return ViewDataBinding.<DialogZitiaoEditCreateVoiceBinding>inflateInternal(inflater, R.layout.dialog_zitiao_edit_create_voice, null, false, component);
  }

  public static DialogZitiaoEditCreateVoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogZitiaoEditCreateVoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class creates a ViewDataBinding for this layout id over the given view, and the
    // result is cast to this type.
    return (DialogZitiaoEditCreateVoiceBinding)bind(component, view, R.layout.dialog_zitiao_edit_create_voice);
  }
}
