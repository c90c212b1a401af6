/*
 * Binds the adapter_invite_user_info layout and gives no typed access to child views, since the
 * class has no view fields. The inflate methods create the tree from the layout resource, and the
 * bind methods wrap an existing one. Each short overload fills in the default binding component
 * and calls the longer one.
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

public abstract class AdapterInviteUserInfoBinding extends ViewDataBinding {
  /**
   * Only the root and the local field count pass through to ViewDataBinding.
   */
  protected AdapterInviteUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AdapterInviteUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterInviteUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters; with true, the new tree is
    // also added to root.
    return ViewDataBinding.<AdapterInviteUserInfoBinding>inflateInternal(inflater, R.layout.adapter_invite_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterInviteUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterInviteUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Building without a parent leaves the tree detached, with no layout parameters from a
    // container.
    return ViewDataBinding.<AdapterInviteUserInfoBinding>inflateInternal(inflater, R.layout.adapter_invite_user_info, null, false, component);
  }

  public static AdapterInviteUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterInviteUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from adapter_invite_user_info.
    return (AdapterInviteUserInfoBinding)bind(component, view, R.layout.adapter_invite_user_info);
  }
}
