/*
 * Wraps the adapter_upload_photo layout and exposes its one ImageView as a final field. Static
 * factories either inflate that layout or bind to a view already inflated from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout id, and the overloads without
 * a component argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class AdapterUploadPhotoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivPhoto;

  /**
   * The subclass finds ivPhoto by id and passes it here; the final field keeps it tied to the tree
   * it came from.
   */
  protected AdapterUploadPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPhoto = ivPhoto;
  }

  @NonNull
  public static AdapterUploadPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterUploadPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is only used for layout params unless attachToRoot is true, in which case the inflated
    // tree is added to it.
    return ViewDataBinding.<AdapterUploadPhotoBinding>inflateInternal(inflater, R.layout.adapter_upload_photo, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterUploadPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterUploadPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to place the returned
    // root.
    return ViewDataBinding.<AdapterUploadPhotoBinding>inflateInternal(inflater, R.layout.adapter_upload_photo, null, false, component);
  }

  public static AdapterUploadPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterUploadPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id to the base bind and casts the result to this type.
    return (AdapterUploadPhotoBinding)bind(component, view, R.layout.adapter_upload_photo);
  }
}
