/*
 * Declares the binding type for adapter_scanning_images. It holds a cover image, a Lottie
 * animation view, an overlap image, a count text and a plain View as final public fields. The
 * static inflate overloads inflate that layout via ViewDataBinding.inflateInternal, and the bind
 * overloads wrap an already inflated view. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent. AdapterScanningImagesBindingImpl locates and casts the
 * views.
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

public abstract class AdapterScanningImagesBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  /**
   * A LottieAnimationView from the Lottie library, so the layout depends on that library being
   * present.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView ivLottie;

  @NonNull
  public final android.widget.ImageView ivOverlap;

  @NonNull
  public final android.widget.TextView tvCounts;

  /**
   * Typed as plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final android.view.View layoutPreviewNeedDynamic;

  /**
   * Parameters follow the subclass's slot order 1 to 5, with 0 observed fields.
   */
  protected AdapterScanningImagesBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivCover
      , com.airbnb.lottie.LottieAnimationView ivLottie
      , android.widget.ImageView ivOverlap
      , android.widget.TextView tvCounts
      , android.view.View layoutPreviewNeedDynamic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.ivLottie = ivLottie;
    this.ivOverlap = ivOverlap;
    this.tvCounts = tvCounts;
    this.layoutPreviewNeedDynamic = layoutPreviewNeedDynamic;
  }

  @NonNull
  public static AdapterScanningImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterScanningImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to adapter_scanning_images.
    return ViewDataBinding.<AdapterScanningImagesBinding>inflateInternal(inflater, R.layout.adapter_scanning_images, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterScanningImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterScanningImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes null parent and false attach.
    return ViewDataBinding.<AdapterScanningImagesBinding>inflateInternal(inflater, R.layout.adapter_scanning_images, null, false, component);
  }

  /**
   * For a view already inflated from this layout.
   */
  public static AdapterScanningImagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterScanningImagesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from this layout id.
    return (AdapterScanningImagesBinding)bind(component, view, R.layout.adapter_scanning_images);
  }
}
