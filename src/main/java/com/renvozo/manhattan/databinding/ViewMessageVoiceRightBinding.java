/*
 * Declares the binding type for R.layout.view_message_voice_right and its factories. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones. Those pass the layout id to ViewDataBinding to create the concrete binding. No
 * views are exposed as fields; getRoot() is the entry point.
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

public abstract class ViewMessageVoiceRightBinding extends ViewDataBinding {
  /**
   * The local field count is forwarded so ViewDataBinding knows how many observables to track.
   */
  protected ViewMessageVoiceRightBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewMessageVoiceRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageVoiceRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new tree is added to root or only measured against it.
    return ViewDataBinding.<ViewMessageVoiceRightBinding>inflateInternal(inflater, R.layout.view_message_voice_right, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageVoiceRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageVoiceRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The result has no parent and no parent layout parameters.
    return ViewDataBinding.<ViewMessageVoiceRightBinding>inflateInternal(inflater, R.layout.view_message_voice_right, null, false, component);
  }

  public static ViewMessageVoiceRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMessageVoiceRightBinding bind(@NonNull View view, @Nullable Object component) {
    // Holds only for views inflated from view_message_voice_right, since the result is cast to
    // this type.
    return (ViewMessageVoiceRightBinding)bind(component, view, R.layout.view_message_voice_right);
  }
}
