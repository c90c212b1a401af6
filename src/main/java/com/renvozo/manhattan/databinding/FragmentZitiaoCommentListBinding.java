/*
 * Exposes the RecyclerView of the fragment_zitiao_comment_list layout, and offers static factories
 * to inflate that layout or bind to one of its root views. The component-free overloads look up
 * DataBindingUtil's default component and call deprecated overloads. Those pass the fixed layout
 * id to ViewDataBinding, so the object returned is the layout's concrete subclass, with
 * recyclerview already filled in.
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

public abstract class FragmentZitiaoCommentListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  protected FragmentZitiaoCommentListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    // Final and set only here, from the subclass's cast of bindings slot 1.
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentZitiaoCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZitiaoCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentZitiaoCommentListBinding>inflateInternal(inflater, R.layout.fragment_zitiao_comment_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZitiaoCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZitiaoCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent and false leave the returned tree detached, and the caller adds it.
    return ViewDataBinding.<FragmentZitiaoCommentListBinding>inflateInternal(inflater, R.layout.fragment_zitiao_comment_list, null, false, component);
  }

  public static FragmentZitiaoCommentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZitiaoCommentListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view is the root of fragment_zitiao_comment_list, since that id
    // selects the binding class.
    return (FragmentZitiaoCommentListBinding)bind(component, view, R.layout.fragment_zitiao_comment_list);
  }
}
