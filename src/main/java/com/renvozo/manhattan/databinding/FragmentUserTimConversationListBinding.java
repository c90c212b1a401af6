/*
 * Exposes three views of the fragment_user_tim_conversation_list layout as final fields: a
 * SmartRefreshLayout, a RecyclerView, and a MaterialHeader from the SmartRefreshLayout library.
 * Static factories inflate that layout or bind to an existing root view of it. The overloads
 * without a component argument supply DataBindingUtil's default component and forward to
 * deprecated overloads. Those overloads hand the fixed layout id to ViewDataBinding, which
 * produces the concrete subclass. Callers hold the binding and read the three fields, rather than
 * searching the tree by id.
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

public abstract class FragmentUserTimConversationListBinding extends ViewDataBinding {
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader materialHeader;

  protected FragmentUserTimConversationListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.scwang.smart.refresh.header.MaterialHeader materialHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    // The three fields are assigned in parameter order; the subclass supplies them from bindings
    // slots 1, 2 and 3 in that same order.
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerview = recyclerview;
    this.materialHeader = materialHeader;
  }

  @NonNull
  public static FragmentUserTimConversationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserTimConversationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree under root; false uses root only for layout parameters
    // and leaves attachment to the caller.
    return ViewDataBinding.<FragmentUserTimConversationListBinding>inflateInternal(inflater, R.layout.fragment_user_tim_conversation_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserTimConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserTimConversationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent and false produce a detached tree with no parent layout parameters.
    return ViewDataBinding.<FragmentUserTimConversationListBinding>inflateInternal(inflater, R.layout.fragment_user_tim_conversation_list, null, false, component);
  }

  public static FragmentUserTimConversationListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserTimConversationListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of fragment_user_tim_conversation_list, since that layout
    // id decides which binding class is created.
    return (FragmentUserTimConversationListBinding)bind(component, view, R.layout.fragment_user_tim_conversation_list);
  }
}
