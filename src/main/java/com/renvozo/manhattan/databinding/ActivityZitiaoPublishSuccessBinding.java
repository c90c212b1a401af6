/*
 * Exposes the close frame and two recycler views of the publish-success layout as final typed
 * fields. A subclass sets them through the protected constructor after casting them. The static
 * inflate and bind overloads that take no component fill in DataBindingUtil's default one and
 * forward to the deprecated variants, which inflate or bind
 * R.layout.activity_zitiao_publish_success.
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

public abstract class ActivityZitiaoPublishSuccessBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout flClose;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvShare;

  /**
   * Parameters arrive in slot order 1 to 3. Because recyclerview and rvShare are both
   * RecyclerView, changing the call order would silently swap them.
   */
  protected ActivityZitiaoPublishSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout flClose
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , androidx.recyclerview.widget.RecyclerView rvShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flClose = flClose;
    this.recyclerview = recyclerview;
    this.rvShare = rvShare;
  }

  @NonNull
  public static ActivityZitiaoPublishSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoPublishSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoPublishSuccessBinding>inflateInternal(inflater, R.layout.activity_zitiao_publish_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZitiaoPublishSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent and unattached; the caller must place the returned root in a view
   * tree.
   */
  @NonNull
  @Deprecated
  public static ActivityZitiaoPublishSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoPublishSuccessBinding>inflateInternal(inflater, R.layout.activity_zitiao_publish_success, null, false, component);
  }

  public static ActivityZitiaoPublishSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the base bind for this layout id to this binding type.
   */
  @Deprecated
  public static ActivityZitiaoPublishSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZitiaoPublishSuccessBinding)bind(component, view, R.layout.activity_zitiao_publish_success);
  }
}
