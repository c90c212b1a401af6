/*
 * Wraps adapter_channel_row and exposes its single TextView, tvContext, as a final field. The
 * inflate methods create the row from the layout resource, and the bind methods attach to an
 * existing row view. The short forms pass the default binding component on to the long forms.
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

public abstract class AdapterChannelRowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvContext;

  /**
   * The one view is stored once here and never reassigned.
   */
  protected AdapterChannelRowBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvContext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContext = tvContext;
  }

  @NonNull
  public static AdapterChannelRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChannelRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends its layout parameters, and when it is true, the
    // row is also added to root.
    return ViewDataBinding.<AdapterChannelRowBinding>inflateInternal(inflater, R.layout.adapter_channel_row, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterChannelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChannelRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The row is built without a parent, so its top view receives no container layout parameters.
    return ViewDataBinding.<AdapterChannelRowBinding>inflateInternal(inflater, R.layout.adapter_channel_row, null, false, component);
  }

  public static AdapterChannelRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterChannelRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from adapter_channel_row.
    return (AdapterChannelRowBinding)bind(component, view, R.layout.adapter_channel_row);
  }
}
