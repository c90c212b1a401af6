/*
 * Declares the binding type for R.layout.view_message_voice_left with static inflate and bind
 * helpers. Each short overload supplies DataBindingUtil.getDefaultComponent() and calls the
 * deprecated overload that takes a component. That overload gives the layout id to
 * ViewDataBinding, which returns the concrete binding. No view fields are declared, so the root
 * view is all a caller gets.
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

public abstract class ViewMessageVoiceLeftBinding extends ViewDataBinding {
  /**
   * Passes the subclass's observable field count to ViewDataBinding unchanged.
   */
  protected ViewMessageVoiceLeftBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewMessageVoiceLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageVoiceLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, attachToRoot has no parent to attach to; otherwise it controls whether the
    // tree joins root.
    return ViewDataBinding.<ViewMessageVoiceLeftBinding>inflateInternal(inflater, R.layout.view_message_voice_left, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageVoiceLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageVoiceLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Always inflates without a parent and without attaching.
    return ViewDataBinding.<ViewMessageVoiceLeftBinding>inflateInternal(inflater, R.layout.view_message_voice_left, null, false, component);
  }

  public static ViewMessageVoiceLeftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMessageVoiceLeftBinding bind(@NonNull View view, @Nullable Object component) {
    // view must have been inflated from view_message_voice_left for the cast to succeed.
    return (ViewMessageVoiceLeftBinding)bind(component, view, R.layout.view_message_voice_left);
  }
}
