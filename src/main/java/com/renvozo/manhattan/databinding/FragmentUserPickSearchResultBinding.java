/*
 * Exposes the RecyclerView of the fragment_user_pick_search_result layout as a final field, and
 * supplies the matching static inflate and bind factories. Each overload without a component
 * argument looks up DataBindingUtil's default component and forwards to a deprecated overload.
 * That overload gives ViewDataBinding the fixed layout id, so the concrete subclass built for that
 * id is what comes back. Callers reach the list through the recyclerview field instead of looking
 * it up by id.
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

public abstract class FragmentUserPickSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  protected FragmentUserPickSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set exactly once from the subclass's cast of bindings slot 1; the field can never be swapped
    // for another view later.
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentUserPickSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserPickSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree under root; false uses root only for layout parameters,
    // leaving attachment to the caller.
    return ViewDataBinding.<FragmentUserPickSearchResultBinding>inflateInternal(inflater, R.layout.fragment_user_pick_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserPickSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserPickSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false returns a tree that has no parent, so the caller is responsible for
    // placing the returned root view.
    return ViewDataBinding.<FragmentUserPickSearchResultBinding>inflateInternal(inflater, R.layout.fragment_user_pick_search_result, null, false, component);
  }

  public static FragmentUserPickSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserPickSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from fragment_user_pick_search_result, since that
    // layout id selects the binding class.
    return (FragmentUserPickSearchResultBinding)bind(component, view, R.layout.fragment_user_pick_search_result);
  }
}
