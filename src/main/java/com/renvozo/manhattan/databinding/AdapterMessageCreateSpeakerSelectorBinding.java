package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class AdapterMessageCreateSpeakerSelectorBinding extends ViewDataBinding {
  protected AdapterMessageCreateSpeakerSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterMessageCreateSpeakerSelectorBinding>inflateInternal(inflater, R.layout.adapter_message_create_speaker_selector, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AdapterMessageCreateSpeakerSelectorBinding>inflateInternal(inflater, R.layout.adapter_message_create_speaker_selector, null, false, component);
  }

  public static AdapterMessageCreateSpeakerSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterMessageCreateSpeakerSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterMessageCreateSpeakerSelectorBinding)bind(component, view, R.layout.adapter_message_create_speaker_selector);
  }
}
