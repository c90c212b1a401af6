/*
 * Typed holder for the activity_topic_sample_list layout. It exposes thirteen final view fields:
 * text views, a topic thumbnail, three user images, a camera image, a TopActionBar, a
 * SmartRefreshLayout with a MaterialHeader, a RecyclerView and an AppBarLayout. Static factories
 * either inflate the layout or wrap a root view that is already inflated, and all of them reach
 * ViewDataBinding helpers with the same layout id. The subclass supplies the views in constructor
 * order, so each field is set once and refers to the same view for the life of the binding.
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

public abstract class ActivityTopicSampleListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTopic;

  @NonNull
  public final android.widget.TextView tvTopicDes;

  @NonNull
  public final android.widget.TextView tvUserCounts;

  @NonNull
  public final android.widget.ImageView ivTopicThumbnail;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

  /**
   * ivUser0 to ivUser2 are three separate ImageView fields, so this class offers exactly three
   * user image slots and no way to index them as a list.
   */
  @NonNull
  public final android.widget.ImageView ivUser0;

  @NonNull
  public final android.widget.ImageView ivUser1;

  @NonNull
  public final android.widget.ImageView ivUser2;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final com.scwang.smart.refresh.header.MaterialHeader materialHeader;

  @NonNull
  public final android.widget.ImageView ivCameraTopic;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  /**
   * The parameter order is the contract with the subclass, which casts bindings[1] through
   * bindings[13] in this same sequence. Reordering here without matching the casts there would
   * assign views to the wrong fields, or throw ClassCastException where the types differ.
   */
  protected ActivityTopicSampleListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvTopic
      , android.widget.TextView tvTopicDes
      , android.widget.TextView tvUserCounts
      , android.widget.ImageView ivTopicThumbnail
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
      , android.widget.ImageView ivUser0
      , android.widget.ImageView ivUser1
      , android.widget.ImageView ivUser2
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , com.scwang.smart.refresh.header.MaterialHeader materialHeader
      , android.widget.ImageView ivCameraTopic
      , com.google.android.material.appbar.AppBarLayout appBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTopic = tvTopic;
    this.tvTopicDes = tvTopicDes;
    this.tvUserCounts = tvUserCounts;
    this.ivTopicThumbnail = ivTopicThumbnail;
    this.topActionBar = topActionBar;
    this.smartRefreshLayout = smartRefreshLayout;
    this.ivUser0 = ivUser0;
    this.ivUser1 = ivUser1;
    this.ivUser2 = ivUser2;
    this.recyclerview = recyclerview;
    this.materialHeader = materialHeader;
    this.ivCameraTopic = ivCameraTopic;
    this.appBarLayout = appBarLayout;
  }

  /**
   * Resolves the default component and delegates. With a null root, attachToRoot has no effect and
   * the view gets no parent layout params.
   */
  @NonNull
  public static ActivityTopicSampleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component, typed as Object, and passes it through unchanged to
   * inflateInternal together with this layout's id.
   */
  @NonNull
  @Deprecated
  public static ActivityTopicSampleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTopicSampleListBinding>inflateInternal(inflater, R.layout.activity_topic_sample_list, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, the same as a null root and false.
   */
  @NonNull
  public static ActivityTopicSampleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTopicSampleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityTopicSampleListBinding>inflateInternal(inflater, R.layout.activity_topic_sample_list, null, false, component);
  }

  /**
   * Binds to an existing root view of this layout instead of inflating; the result of the
   * protected helper is cast to this type.
   */
  public static ActivityTopicSampleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTopicSampleListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTopicSampleListBinding)bind(component, view, R.layout.activity_topic_sample_list);
  }
}
