/*
 * Exposes the dialog_create_selector layout as a typed object whose public fields hold its close
 * icon and two ConstraintLayout panels. The static inflate overloads create the view tree and its
 * binding, and bind attaches a binding to an existing tree. Overloads without a component fill in
 * DataBindingUtil's default and delegate to the deprecated ones, which call ViewDataBinding.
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

public abstract class DialogCreateSelectorBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so a caller can keep the reference for
   * the life of this binding. Each is marked non-null and is filled from a mapped view slot.
   */
  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clUploadScreenshot;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clCreateEmptyConversation;

  /**
   * The parameter order must match the order of the slots the subclass passes: close icon, upload
   * panel, then empty-conversation panel.
   */
  protected DialogCreateSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivClose
      , androidx.constraintlayout.widget.ConstraintLayout clUploadScreenshot
      , androidx.constraintlayout.widget.ConstraintLayout clCreateEmptyConversation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.clUploadScreenshot = clUploadScreenshot;
    this.clCreateEmptyConversation = clCreateEmptyConversation;
  }

  @NonNull
  public static DialogCreateSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCreateSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCreateSelectorBinding>inflateInternal(inflater, R.layout.dialog_create_selector, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCreateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCreateSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root's layout parameters are not resolved against a
    // container and the view is not attached.
    return ViewDataBinding.<DialogCreateSelectorBinding>inflateInternal(inflater, R.layout.dialog_create_selector, null, false, component);
  }

  public static DialogCreateSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCreateSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a tree inflated from
    // dialog_create_selector.
    return (DialogCreateSelectorBinding)bind(component, view, R.layout.dialog_create_selector);
  }
}
