/*
 * Declares the binding type for the channel submit-apply dialog layout. It holds two EditTexts for
 * a name and a description, two TextViews beside them named as input counts, a submit text and a
 * close image. The subclass passes all six views to the protected constructor, which only stores
 * them. The static overloads inflate the layout or bind an existing view; those without a
 * component argument fill in DataBindingUtil's default component and then call the deprecated
 * forms.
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

public abstract class DialogChannelSubmitApplyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edName;

  @NonNull
  public final android.widget.EditText edDes;

  /**
   * The count TextViews are plain fields. Nothing in this binding links them to the EditTexts, so
   * any text shown in them is set by callers.
   */
  @NonNull
  public final android.widget.TextView tvNameInputCount;

  @NonNull
  public final android.widget.TextView tvDesInputCount;

  /**
   * A TextView is used as the submit control; this binding sets no click handling on it.
   */
  @NonNull
  public final android.widget.TextView tvSubmit;

  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * Parameters follow the subclass's slot order 1 to 6. Reordering them without changing that call
   * would swap views between fields.
   */
  protected DialogChannelSubmitApplyBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.EditText edName
      , android.widget.EditText edDes
      , android.widget.TextView tvNameInputCount
      , android.widget.TextView tvDesInputCount
      , android.widget.TextView tvSubmit
      , android.widget.ImageView ivClose) {
    // The base constructor runs before any field is assigned, using the subclass's observed-field
    // count of 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.edName = edName;
    this.edDes = edDes;
    this.tvNameInputCount = tvNameInputCount;
    this.tvDesInputCount = tvDesInputCount;
    this.tvSubmit = tvSubmit;
    this.ivClose = ivClose;
  }

  @NonNull
  public static DialogChannelSubmitApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and calls the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChannelSubmitApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated tree to root only when attachToRoot is true.
    return ViewDataBinding.<DialogChannelSubmitApplyBinding>inflateInternal(inflater, R.layout.dialog_channel_submit_apply, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChannelSubmitApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChannelSubmitApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attachment, the caller must add the returned root to a container
    // itself.
    return ViewDataBinding.<DialogChannelSubmitApplyBinding>inflateInternal(inflater, R.layout.dialog_channel_submit_apply, null, false, component);
  }

  public static DialogChannelSubmitApplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChannelSubmitApplyBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding the base class resolves for this layout id, cast to this type.
    return (DialogChannelSubmitApplyBinding)bind(component, view, R.layout.dialog_channel_submit_apply);
  }
}
