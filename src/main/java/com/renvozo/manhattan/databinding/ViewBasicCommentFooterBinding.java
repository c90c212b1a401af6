/*
 * Wraps the view_basic_comment_footer layout, exposing its single tvExpand text view together with
 * the usual inflate and bind factories. The component-free factories forward
 * DataBindingUtil.getDefaultComponent(); the deprecated ones call inflateInternal or bind with
 * this layout's constant and return the resulting binding.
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

public abstract class ViewBasicCommentFooterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvExpand;

  /**
   * Stores tvExpand as passed; the base class receives the component, root and observable-field
   * count.
   */
  protected ViewBasicCommentFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvExpand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvExpand = tvExpand;
  }

  @NonNull
  public static ViewBasicCommentFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicCommentFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the footer and builds its binding, so tvExpand is set on return.
    return ViewDataBinding.<ViewBasicCommentFooterBinding>inflateInternal(inflater, R.layout.view_basic_comment_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBasicCommentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasicCommentFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewBasicCommentFooterBinding>inflateInternal(inflater, R.layout.view_basic_comment_footer, null, false, component);
  }

  /**
   * Expects the root view of an already inflated footer layout.
   */
  public static ViewBasicCommentFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBasicCommentFooterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewBasicCommentFooterBinding)bind(component, view, R.layout.view_basic_comment_footer);
  }
}
