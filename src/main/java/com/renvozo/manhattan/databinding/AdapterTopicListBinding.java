/*
 * Wraps the adapter_topic_list layout, exposing its one TextView as a final field. Static
 * factories either inflate the layout or bind to a view already inflated from it. All inflate
 * overloads funnel into ViewDataBinding.inflateInternal with this layout id, and the
 * component-free overloads pass DataBindingUtil.getDefaultComponent().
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

public abstract class AdapterTopicListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTopic;

  /**
   * The subclass supplies tvTopic after looking it up by id; the field is final, so it stays tied
   * to this tree.
   */
  protected AdapterTopicListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTopic = tvTopic;
  }

  @NonNull
  public static AdapterTopicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterTopicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the new tree is added to root; otherwise root only provides layout
    // params.
    return ViewDataBinding.<AdapterTopicListBinding>inflateInternal(inflater, R.layout.adapter_topic_list, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterTopicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and false for attachToRoot, so the returned view is detached and has no parent
    // layout params.
    return ViewDataBinding.<AdapterTopicListBinding>inflateInternal(inflater, R.layout.adapter_topic_list, null, false, component);
  }

  public static AdapterTopicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterTopicListBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the base bind with this layout id and casts the result to this type.
    return (AdapterTopicListBinding)bind(component, view, R.layout.adapter_topic_list);
  }
}
