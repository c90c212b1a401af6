/*
 * Holds the binding for the view_message_ext_corner_bottom layout included in
 * view_zitiao_publish_succeed_footer, plus static factories to inflate the footer or bind an
 * existing tree. Overloads without a component forward DataBindingUtil.getDefaultComponent() to
 * deprecated overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.view_zitiao_publish_succeed_footer.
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

public abstract class ViewZitiaoPublishSucceedFooterBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a view; its own views are reached through it, and the subclass
   * keeps its pending work in step with this one.
   */
  @NonNull
  public final ViewMessageExtCornerBottomBinding bottomCorner;

  /**
   * Takes the base-class arguments followed by the included binding, which is stored unchanged.
   */
  protected ViewZitiaoPublishSucceedFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ViewMessageExtCornerBottomBinding bottomCorner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCorner = bottomCorner;
  }

  @NonNull
  public static ViewZitiaoPublishSucceedFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root provides layout parameters, and the tree is added to it only when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static ViewZitiaoPublishSucceedFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewZitiaoPublishSucceedFooterBinding>inflateInternal(inflater, R.layout.view_zitiao_publish_succeed_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewZitiaoPublishSucceedFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with a null parent and no attachment.
   */
  @NonNull
  @Deprecated
  public static ViewZitiaoPublishSucceedFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewZitiaoPublishSucceedFooterBinding>inflateInternal(inflater, R.layout.view_zitiao_publish_succeed_footer, null, false, component);
  }

  public static ViewZitiaoPublishSucceedFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewZitiaoPublishSucceedFooterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewZitiaoPublishSucceedFooterBinding)bind(component, view, R.layout.view_zitiao_publish_succeed_footer);
  }
}
