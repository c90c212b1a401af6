/*
 * Declares the binding type for R.layout.view_publish_ocr_tips_footer and exposes its tvFeedback
 * TextView. The constructor stores tvFeedback and hands the remaining arguments to
 * ViewDataBinding. The short inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those pass the
 * layout id to ViewDataBinding, which constructs the concrete binding and returns it as this type,
 * with tvFeedback already set.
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

public abstract class ViewPublishOcrTipsFooterBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and final afterwards, so every caller reaches the same
   * TextView instance.
   */
  @NonNull
  public final android.widget.TextView tvFeedback;

  /**
   * The caller supplies tvFeedback already looked up from the inflated tree; this class does no
   * lookup itself.
   */
  protected ViewPublishOcrTipsFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvFeedback) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFeedback = tvFeedback;
  }

  @NonNull
  public static ViewPublishOcrTipsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPublishOcrTipsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the footer is added to root; with false root only provides layout
    // parameters.
    return ViewDataBinding.<ViewPublishOcrTipsFooterBinding>inflateInternal(inflater, R.layout.view_publish_ocr_tips_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPublishOcrTipsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPublishOcrTipsFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Always detached, so the caller adds the footer's root to a container.
    return ViewDataBinding.<ViewPublishOcrTipsFooterBinding>inflateInternal(inflater, R.layout.view_publish_ocr_tips_footer, null, false, component);
  }

  public static ViewPublishOcrTipsFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPublishOcrTipsFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from view_publish_ocr_tips_footer, since the result is cast
    // to this type and must carry tvFeedback.
    return (ViewPublishOcrTipsFooterBinding)bind(component, view, R.layout.view_publish_ocr_tips_footer);
  }
}
