/*
 * Declares the binding type for the view_publish_user_mark_tips_header layout and exposes its
 * single TextView as a public final field. The static inflate and bind factories pass this layout
 * id to ViewDataBinding.inflateInternal or bind. The overloads without a component argument
 * forward to the deprecated ones and pass DataBindingUtil.getDefaultComponent() as the component.
 * The constructor is protected, so only a subclass that has found the TextView in the inflated
 * tree can build an instance.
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

public abstract class ViewPublishUserMarkTipsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvUserMarkTips;

  /**
   * Hands the component, root and observed-field count to ViewDataBinding, then keeps the view
   * that the subclass supplies.
   */
  protected ViewPublishUserMarkTipsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvUserMarkTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvUserMarkTips = tvUserMarkTips;
  }

  @NonNull
  public static ViewPublishUserMarkTipsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root; when it is false, root, if
    // given, only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPublishUserMarkTipsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPublishUserMarkTipsHeaderBinding>inflateInternal(inflater, R.layout.view_publish_user_mark_tips_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPublishUserMarkTipsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPublishUserMarkTipsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and no attaching, so the layout_ attributes on the root are not
    // resolved against any parent.
    return ViewDataBinding.<ViewPublishUserMarkTipsHeaderBinding>inflateInternal(inflater, R.layout.view_publish_user_mark_tips_header, null, false, component);
  }

  public static ViewPublishUserMarkTipsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPublishUserMarkTipsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast relies on the library returning the binding
    // that belongs to this layout id.
    return (ViewPublishUserMarkTipsHeaderBinding)bind(component, view, R.layout.view_publish_user_mark_tips_header);
  }
}
