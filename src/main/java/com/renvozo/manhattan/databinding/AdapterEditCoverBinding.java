/*
 * Exposes the two ImageViews of adapter_edit_cover, coverImage and ivAdd, as final fields. The
 * inflate methods build the row from the layout, and the bind methods wrap a view already inflated
 * from it. Each short overload adds the default binding component and forwards to the long form,
 * which passes the layout id to ViewDataBinding.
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

public abstract class AdapterEditCoverBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.ImageView ivAdd;

  /**
   * Both views are ImageViews and are taken in the order cover image, then add icon, so swapping
   * them would still compile.
   */
  protected AdapterEditCoverBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView coverImage
      , android.widget.ImageView ivAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.ivAdd = ivAdd;
  }

  @NonNull
  public static AdapterEditCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEditCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the tree is also
    // attached to root.
    return ViewDataBinding.<AdapterEditCoverBinding>inflateInternal(inflater, R.layout.adapter_edit_cover, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterEditCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEditCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the new tree has no layout parameters from a container.
    return ViewDataBinding.<AdapterEditCoverBinding>inflateInternal(inflater, R.layout.adapter_edit_cover, null, false, component);
  }

  public static AdapterEditCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterEditCoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from adapter_edit_cover.
    return (AdapterEditCoverBinding)bind(component, view, R.layout.adapter_edit_cover);
  }
}
