/*
 * Declares the binding type for the virtual speaker content layout. The layout exposes no view
 * fields, so the type has nothing but a constructor and factories. Each factory without a
 * component argument fills in DataBindingUtil's default component and calls the deprecated
 * overload. The deprecated inflate overloads and the bind helper are where the layout id is passed
 * to the base class.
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

public abstract class AdapterVirtualSpeakerContentBinding extends ViewDataBinding {
  /**
   * _localFieldCount sets how many observable fields the base class tracks; the subclass passes 0.
   */
  protected AdapterVirtualSpeakerContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AdapterVirtualSpeakerContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterVirtualSpeakerContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<AdapterVirtualSpeakerContentBinding>inflateInternal(inflater, R.layout.adapter_virtual_speaker_content, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterVirtualSpeakerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterVirtualSpeakerContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the view comes back detached and its root layout
    // params are not resolved against any parent.
    return ViewDataBinding.<AdapterVirtualSpeakerContentBinding>inflateInternal(inflater, R.layout.adapter_virtual_speaker_content, null, false, component);
  }

  public static AdapterVirtualSpeakerContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterVirtualSpeakerContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from this layout. The cast narrows the base
    // result to this type.
    return (AdapterVirtualSpeakerContentBinding)bind(component, view, R.layout.adapter_virtual_speaker_content);
  }
}
