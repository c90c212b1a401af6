/*
 * Holds typed references to five views of the adapter_search_topic layout: an ImageView and four
 * TextViews. Static factories either inflate that layout or bind to a view already inflated from
 * it. Each inflate overload reaches ViewDataBinding.inflateInternal with the same layout id, and
 * the component-free overloads supply DataBindingUtil.getDefaultComponent(). The fields are final
 * and set once in the constructor, so a binding always points at the views of the tree it was
 * built for.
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

public abstract class AdapterSearchTopicBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivTopic;

  @NonNull
  public final android.widget.TextView tvCounts;

  @NonNull
  public final android.widget.TextView tvTopic;

  @NonNull
  public final android.widget.TextView tvTopicDes;

  @NonNull
  public final android.widget.TextView tvTopicIndex;

  /**
   * The subclass passes the views in this parameter order, not layout order, so a reordering here
   * must be matched in the subclass's super call or views will be swapped or fail to cast.
   */
  protected AdapterSearchTopicBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivTopic, android.widget.TextView tvCounts, android.widget.TextView tvTopic
      , android.widget.TextView tvTopicDes, android.widget.TextView tvTopicIndex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTopic = ivTopic;
    this.tvCounts = tvCounts;
    this.tvTopic = tvTopic;
    this.tvTopicDes = tvTopicDes;
    this.tvTopicIndex = tvTopicIndex;
  }

  @NonNull
  public static AdapterSearchTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSearchTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout params; with true, the inflated tree
    // is added to it.
    return ViewDataBinding.<AdapterSearchTopicBinding>inflateInternal(inflater, R.layout.adapter_search_topic, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterSearchTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSearchTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false for attachToRoot, so the caller must attach the returned root
    // itself.
    return ViewDataBinding.<AdapterSearchTopicBinding>inflateInternal(inflater, R.layout.adapter_search_topic, null, false, component);
  }

  public static AdapterSearchTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSearchTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout id and casts the result to this type.
    return (AdapterSearchTopicBinding)bind(component, view, R.layout.adapter_search_topic);
  }
}
