/*
 * Declares the typed handle for the pop_conversation_action_selector layout, which exposes no
 * child views as fields. The static factories are the entry points. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and each bind overload wraps an already
 * inflated view. The overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated variants.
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
 * Abstract, and PopConversationActionSelectorBindingImpl provides the behaviour.
 */
public abstract class PopConversationActionSelectorBinding extends ViewDataBinding {
  /**
   * Passes the local field count straight to ViewDataBinding, and the subclass supplies 0.
   */
  protected PopConversationActionSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PopConversationActionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopConversationActionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<PopConversationActionSelectorBinding>inflateInternal(inflater, R.layout.pop_conversation_action_selector, root, attachToRoot, component);
  }

  @NonNull
  public static PopConversationActionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopConversationActionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout parameters.
    return ViewDataBinding.<PopConversationActionSelectorBinding>inflateInternal(inflater, R.layout.pop_conversation_action_selector, null, false, component);
  }

  public static PopConversationActionSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopConversationActionSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from pop_conversation_action_selector, the layout id
    // passed to ViewDataBinding.bind.
    return (PopConversationActionSelectorBinding)bind(component, view, R.layout.pop_conversation_action_selector);
  }
}
