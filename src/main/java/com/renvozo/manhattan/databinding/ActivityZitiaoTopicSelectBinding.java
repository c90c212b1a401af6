/*
 * Holds the action bar, edit frame, search EditText and topic list of the topic-select layout as
 * final fields, and provides the inflate and bind entry points for
 * R.layout.activity_zitiao_topic_select. A subclass supplies the cast views to the protected
 * constructor. Overloads without a component argument use DataBindingUtil's default component and
 * forward to the deprecated ones.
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

public abstract class ActivityZitiaoTopicSelectBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.FrameLayout editLayout;

  @NonNull
  public final android.widget.EditText searchEdit;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView topicList;

  /**
   * _localFieldCount is handed to ViewDataBinding as the number of observable fields to track; the
   * subclass passes 0. The four views are then stored exactly as given.
   */
  protected ActivityZitiaoTopicSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.FrameLayout editLayout
      , android.widget.EditText searchEdit
      , androidx.recyclerview.widget.RecyclerView topicList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topActionBar = topActionBar;
    this.editLayout = editLayout;
    this.searchEdit = searchEdit;
    this.topicList = topicList;
  }

  /**
   * The parent root lends layout params and, when attachToRoot is true, also receives the inflated
   * tree.
   */
  @NonNull
  public static ActivityZitiaoTopicSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoTopicSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoTopicSelectBinding>inflateInternal(inflater, R.layout.activity_zitiao_topic_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZitiaoTopicSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoTopicSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoTopicSelectBinding>inflateInternal(inflater, R.layout.activity_zitiao_topic_select, null, false, component);
  }

  /**
   * Expects the root view of an inflated topic-select layout and binds it with the default
   * component.
   */
  public static ActivityZitiaoTopicSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZitiaoTopicSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZitiaoTopicSelectBinding)bind(component, view, R.layout.activity_zitiao_topic_select);
  }
}
