/*
 * Gives typed access to a layout holding one RecyclerView, and offers static entry points that
 * either inflate that layout or attach to an already inflated tree of it. Every inflate and bind
 * overload ends in ViewDataBinding with the fragment_bonus_pager_works layout id, which picks the
 * concrete binding for that layout. Callers therefore always receive an instance of this abstract
 * type with recyclerview already filled in.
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

public abstract class FragmentBonusPagerWorksBinding extends ViewDataBinding {
  /**
   * Set once in the constructor to the view matched by its id, so it is the same object that sits
   * inside the inflated tree.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  protected FragmentBonusPagerWorksBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentBonusPagerWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default component, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBonusPagerWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBonusPagerWorksBinding>inflateInternal(inflater, R.layout.fragment_bonus_pager_works, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBonusPagerWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBonusPagerWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBonusPagerWorksBinding>inflateInternal(inflater, R.layout.fragment_bonus_pager_works, null, false, component);
  }

  public static FragmentBonusPagerWorksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBonusPagerWorksBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which concrete binding to build around the given view,
    // and the result is cast back to this type.
    return (FragmentBonusPagerWorksBinding)bind(component, view, R.layout.fragment_bonus_pager_works);
  }
}
