/*
 * Gives typed access to the three views of the dialog_zitiao_edit_message_single_maker layout: a
 * TopActionBar, an EditText and a TextView. It also provides static inflate and bind factories
 * that pass that layout id, plus the default component when none is given, to the base
 * ViewDataBinding helpers. The protected constructor only stores the views it receives.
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

public abstract class DialogZitiaoEditMessageSingleMakerBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.EditText etSplitLine;

  @NonNull
  public final android.widget.TextView tvEdType;

  /**
   * The two TextView-like parameters are positional, so the subclass must pass the EditText before
   * the TextView in this order.
   */
  protected DialogZitiaoEditMessageSingleMakerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.EditText etSplitLine
      , android.widget.TextView tvEdType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topActionBar = topActionBar;
    this.etSplitLine = etSplitLine;
    this.tvEdType = tvEdType;
  }

  @NonNull
  public static DialogZitiaoEditMessageSingleMakerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoEditMessageSingleMakerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<DialogZitiaoEditMessageSingleMakerBinding>inflateInternal(inflater, R.layout.dialog_zitiao_edit_message_single_maker, root, attachToRoot, component);
  }

  @NonNull
  public static DialogZitiaoEditMessageSingleMakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoEditMessageSingleMakerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view gets no layout parameters
    // from a parent.
    return ViewDataBinding.<DialogZitiaoEditMessageSingleMakerBinding>inflateInternal(inflater, R.layout.dialog_zitiao_edit_message_single_maker, null, false, component);
  }

  public static DialogZitiaoEditMessageSingleMakerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogZitiaoEditMessageSingleMakerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning a binding for this same layout id.
    return (DialogZitiaoEditMessageSingleMakerBinding)bind(component, view, R.layout.dialog_zitiao_edit_message_single_maker);
  }
}
