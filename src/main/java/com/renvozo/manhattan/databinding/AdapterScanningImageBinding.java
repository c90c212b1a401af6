/*
 * Declares the binding type for adapter_scanning_image. It holds three ImageViews, a TextView and
 * two views typed only as View as final public fields. The static inflate overloads inflate that
 * layout through ViewDataBinding.inflateInternal, and the bind overloads wrap an already inflated
 * view. Overloads without a component argument use DataBindingUtil.getDefaultComponent.
 * AdapterScanningImageBindingImpl finds and casts the six views.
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

public abstract class AdapterScanningImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAdd;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final android.view.View layoutPreviewNeedDynamic;

  @NonNull
  public final android.widget.ImageView ivPreview;

  @NonNull
  public final android.widget.ImageView ivMagnify;

  @NonNull
  public final android.widget.TextView tvPosition;

  /**
   * Also typed as plain View.
   */
  @NonNull
  public final android.view.View layoutIsnotChat;

  /**
   * Parameters arrive in the subclass's slot order 1 to 6, and _localFieldCount is 0 as nothing is
   * observed.
   */
  protected AdapterScanningImageBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivAdd
      , android.view.View layoutPreviewNeedDynamic
      , android.widget.ImageView ivPreview
      , android.widget.ImageView ivMagnify
      , android.widget.TextView tvPosition
      , android.view.View layoutIsnotChat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.layoutPreviewNeedDynamic = layoutPreviewNeedDynamic;
    this.ivPreview = ivPreview;
    this.ivMagnify = ivMagnify;
    this.tvPosition = tvPosition;
    this.layoutIsnotChat = layoutIsnotChat;
  }

  @NonNull
  public static AdapterScanningImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterScanningImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so only adapter_scanning_image is inflated.
    return ViewDataBinding.<AdapterScanningImageBinding>inflateInternal(inflater, R.layout.adapter_scanning_image, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterScanningImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterScanningImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent with false attach.
    return ViewDataBinding.<AdapterScanningImageBinding>inflateInternal(inflater, R.layout.adapter_scanning_image, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout.
   */
  public static AdapterScanningImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterScanningImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from adapter_scanning_image.
    return (AdapterScanningImageBinding)bind(component, view, R.layout.adapter_scanning_image);
  }
}
