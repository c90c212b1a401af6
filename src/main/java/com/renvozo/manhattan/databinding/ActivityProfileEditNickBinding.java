/*
 * Declares the view handles for the nickname edit screen: an input field, a delete icon, the top
 * action bar and an input-count text view. Each is assigned once in the constructor and is marked
 * non-null. The static factories either inflate activity_profile_edit_nick or wrap a view that is
 * already inflated. The overloads without a component pass the default one from DataBindingUtil,
 * and every path goes through ViewDataBinding with this layout's id.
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

public abstract class ActivityProfileEditNickBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edInput;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.TextView tvInputCounts;

  /**
   * The local field count tells the base class how many observable fields a subclass may watch.
   */
  protected ActivityProfileEditNickBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.EditText edInput
      , android.widget.ImageView ivDelete
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.TextView tvInputCounts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edInput = edInput;
    this.ivDelete = ivDelete;
    this.topActionBar = topActionBar;
    this.tvInputCounts = tvInputCounts;
  }

  /**
   * Inflates with the given parent for layout parameters, and attachToRoot decides whether the new
   * tree is added to that parent.
   */
  @NonNull
  public static ActivityProfileEditNickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileEditNickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileEditNickBinding>inflateInternal(inflater, R.layout.activity_profile_edit_nick, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityProfileEditNickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileEditNickBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileEditNickBinding>inflateInternal(inflater, R.layout.activity_profile_edit_nick, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout. The cast in the two-argument form assumes the
   * view came from activity_profile_edit_nick.
   */
  public static ActivityProfileEditNickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileEditNickBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityProfileEditNickBinding)bind(component, view, R.layout.activity_profile_edit_nick);
  }
}
