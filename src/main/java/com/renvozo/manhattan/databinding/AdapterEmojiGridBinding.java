/*
 * Binds the adapter_emoji_grid layout without exposing any child view, since the class declares no
 * view fields. The inflate methods create the tree from the layout resource, and the bind methods
 * wrap one that was already inflated. Each short overload passes the default binding component to
 * the longer one.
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

public abstract class AdapterEmojiGridBinding extends ViewDataBinding {
  /**
   * Only the root and the local field count reach ViewDataBinding, because there are no child
   * views to store.
   */
  protected AdapterEmojiGridBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AdapterEmojiGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEmojiGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root; otherwise, a non-null root only lends
    // layout parameters.
    return ViewDataBinding.<AdapterEmojiGridBinding>inflateInternal(inflater, R.layout.adapter_emoji_grid, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterEmojiGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterEmojiGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent leaves the tree detached and without container layout parameters.
    return ViewDataBinding.<AdapterEmojiGridBinding>inflateInternal(inflater, R.layout.adapter_emoji_grid, null, false, component);
  }

  public static AdapterEmojiGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterEmojiGridBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from adapter_emoji_grid.
    return (AdapterEmojiGridBinding)bind(component, view, R.layout.adapter_emoji_grid);
  }
}
