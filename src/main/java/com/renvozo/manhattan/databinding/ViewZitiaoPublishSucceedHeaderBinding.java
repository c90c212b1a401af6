/*
 * Holds typed references to the views of the view_zitiao_publish_succeed_header layout: three
 * TextViews, an AvatarLayout and a plain View. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to deprecated overloads that call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.view_zitiao_publish_succeed_header. ViewZitiaoPublishSucceedHeaderBindingImpl resolves
 * the views and passes them to the protected constructor.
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

public abstract class ViewZitiaoPublishSucceedHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvSummary;

  @NonNull
  public final android.widget.TextView tvId;

  @NonNull
  public final android.widget.TextView tvNickName;

  @NonNull
  public final com.renvozo.manhattan.widget.avatar.AvatarLayout avatarLayout;

  @NonNull
  public final android.view.View viewPlaceHolder;

  /**
   * Views arrive in field order after the base-class arguments. The three TextViews share a type,
   * so swapping tvSummary, tvId or tvNickName compiles but binds the wrong text.
   */
  protected ViewZitiaoPublishSucceedHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvSummary
      , android.widget.TextView tvId
      , android.widget.TextView tvNickName
      , com.renvozo.manhattan.widget.avatar.AvatarLayout avatarLayout
      , android.view.View viewPlaceHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSummary = tvSummary;
    this.tvId = tvId;
    this.tvNickName = tvNickName;
    this.avatarLayout = avatarLayout;
    this.viewPlaceHolder = viewPlaceHolder;
  }

  /**
   * Uses the default component and forwards to the four-argument overload.
   */
  @NonNull
  public static ViewZitiaoPublishSucceedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root provides layout parameters, and the inflated header joins root only when attachToRoot is
   * true.
   */
  @NonNull
  @Deprecated
  public static ViewZitiaoPublishSucceedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewZitiaoPublishSucceedHeaderBinding>inflateInternal(inflater, R.layout.view_zitiao_publish_succeed_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewZitiaoPublishSucceedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the header is returned detached.
   */
  @NonNull
  @Deprecated
  public static ViewZitiaoPublishSucceedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewZitiaoPublishSucceedHeaderBinding>inflateInternal(inflater, R.layout.view_zitiao_publish_succeed_header, null, false, component);
  }

  public static ViewZitiaoPublishSucceedHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves the binding for an existing header root and casts it; view should be the root of
   * view_zitiao_publish_succeed_header.
   */
  @Deprecated
  public static ViewZitiaoPublishSucceedHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewZitiaoPublishSucceedHeaderBinding)bind(component, view, R.layout.view_zitiao_publish_succeed_header);
  }
}
