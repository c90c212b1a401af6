/*
 * Presents the view_message_link layout as a binding with no view fields, obtained by inflating
 * the layout or by binding an existing tree. The overloads lacking a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads, which give this
 * layout id to the base class.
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

public abstract class ViewMessageLinkBinding extends ViewDataBinding {
  /**
   * No views are stored, so subclasses supply only the component, the root and the observed local
   * field count.
   */
  protected ViewMessageLinkBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewMessageLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; with a null root it is left detached.
    return ViewDataBinding.<ViewMessageLinkBinding>inflateInternal(inflater, R.layout.view_message_link, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMessageLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMessageLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so parent layout params are not applied and the root must be attached
    // by the caller.
    return ViewDataBinding.<ViewMessageLinkBinding>inflateInternal(inflater, R.layout.view_message_link, null, false, component);
  }

  public static ViewMessageLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMessageLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup being keyed by this layout id.
    return (ViewMessageLinkBinding)bind(component, view, R.layout.view_message_link);
  }
}
