/*
 * Holds final references to six views of the fragment_user_picker layout, and offers static
 * factories to inflate that layout or bind to an already inflated root. Those views are a top
 * action bar, a search text field, a delete container, a cancel label, a plain covering view and a
 * search container. The component-free overloads pass DataBindingUtil's default component to
 * deprecated overloads. Those overloads give ViewDataBinding the fixed layout id, so every
 * instance returned is the layout's concrete subclass.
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

public abstract class FragmentUserPickerBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.EditText searchEditText;

  @NonNull
  public final android.widget.RelativeLayout rlDelete;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.view.View coverView;

  @NonNull
  public final android.widget.LinearLayout llUserPickSearch;

  protected FragmentUserPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.EditText searchEditText
      , android.widget.RelativeLayout rlDelete
      , android.widget.TextView tvCancel
      , android.view.View coverView
      , android.widget.LinearLayout llUserPickSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    // The six assignments follow the constructor's parameter order; the subclass passes the views
    // in that same order from bindings slots 1 to 6.
    this.topActionBar = topActionBar;
    this.searchEditText = searchEditText;
    this.rlDelete = rlDelete;
    this.tvCancel = tvCancel;
    this.coverView = coverView;
    // Every field is final and set only here, so the references stay fixed for the binding's
    // lifetime.
    this.llUserPickSearch = llUserPickSearch;
  }

  @NonNull
  public static FragmentUserPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false root only provides layout
    // parameters.
    return ViewDataBinding.<FragmentUserPickerBinding>inflateInternal(inflater, R.layout.fragment_user_picker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached tree whose root view the caller must add itself.
    return ViewDataBinding.<FragmentUserPickerBinding>inflateInternal(inflater, R.layout.fragment_user_picker, null, false, component);
  }

  public static FragmentUserPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserPickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of fragment_user_picker, because the layout id passed
    // with it picks the binding class.
    return (FragmentUserPickerBinding)bind(component, view, R.layout.fragment_user_picker);
  }
}
