/*
 * Declares the typed handle for the pop_comment_action_selector layout and exposes its rootLayout
 * ConstraintLayout and deleteLayout RelativeLayout as final fields set once by the constructor.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with that layout id. Each bind
 * overload goes through ViewDataBinding.bind on an already inflated view. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones.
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

/**
 * Abstract, with PopCommentActionSelectorBindingImpl supplying the two views it finds in the
 * inflated tree.
 */
public abstract class PopCommentActionSelectorBinding extends ViewDataBinding {
  /**
   * Filled from the view with id root_layout, which the subclass maps to slot 1 of its bindings
   * array.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Filled from the view with id delete_layout, which the subclass maps to slot 2.
   */
  @NonNull
  public final android.widget.RelativeLayout deleteLayout;

  protected PopCommentActionSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , android.widget.RelativeLayout deleteLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.deleteLayout = deleteLayout;
  }

  @NonNull
  public static PopCommentActionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopCommentActionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root, while a non-null root still
    // supplies layout parameters.
    return ViewDataBinding.<PopCommentActionSelectorBinding>inflateInternal(inflater, R.layout.pop_comment_action_selector, root, attachToRoot, component);
  }

  @NonNull
  public static PopCommentActionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopCommentActionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the view comes back unattached and without parent layout
    // parameters.
    return ViewDataBinding.<PopCommentActionSelectorBinding>inflateInternal(inflater, R.layout.pop_comment_action_selector, null, false, component);
  }

  public static PopCommentActionSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopCommentActionSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from pop_comment_action_selector, because
    // ViewDataBinding.bind chooses the binding class by that layout id.
    return (PopCommentActionSelectorBinding)bind(component, view, R.layout.pop_comment_action_selector);
  }
}
