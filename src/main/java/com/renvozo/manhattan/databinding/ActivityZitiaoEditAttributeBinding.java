/*
 * Declares the views of the activity_zitiao_edit_attribute layout that callers use: a SwitchButton
 * from the kyleduo library, an EditText, two ImageViews and a TopActionBar. The concrete subclass
 * passes them in through the protected constructor, which stores each in a public final field.
 * Static inflate and bind methods create or attach the layout and return the binding as this type,
 * substituting the default component wherever none is given.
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

public abstract class ActivityZitiaoEditAttributeBinding extends ViewDataBinding {
  @NonNull
  public final com.kyleduo.switchbutton.SwitchButton sbOcrSource;

  @NonNull
  public final android.widget.EditText edName;

  @NonNull
  public final android.widget.ImageView ivChatFrom;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.ImageView ivDelete;

  /**
   * The five views arrive in the order of the subclass's bindings slots 1 to 5; ivChatFrom and
   * ivDelete share the type ImageView, so swapping them would still compile.
   */
  protected ActivityZitiaoEditAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.kyleduo.switchbutton.SwitchButton sbOcrSource
      , android.widget.EditText edName
      , android.widget.ImageView ivChatFrom
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.ImageView ivDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sbOcrSource = sbOcrSource;
    this.edName = edName;
    this.ivChatFrom = ivChatFrom;
    this.topActionBar = topActionBar;
    this.ivDelete = ivDelete;
  }

  @NonNull
  public static ActivityZitiaoEditAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form with DataBindingUtil.getDefaultComponent(),
    // so both routes end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoEditAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoEditAttributeBinding>inflateInternal(inflater, R.layout.activity_zitiao_edit_attribute, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZitiaoEditAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoEditAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned binding's root is detached.
    return ViewDataBinding.<ActivityZitiaoEditAttributeBinding>inflateInternal(inflater, R.layout.activity_zitiao_edit_attribute, null, false, component);
  }

  public static ActivityZitiaoEditAttributeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZitiaoEditAttributeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZitiaoEditAttributeBinding)bind(component, view, R.layout.activity_zitiao_edit_attribute);
  }
}
