/*
 * Gives typed access to the four views of the view_item_zitiao_topic layout, and builds that
 * layout in two ways: the inflate overloads create a new view tree from the layout id, and the
 * bind overloads attach to a tree that is already inflated. Each overload without a component
 * fetches DataBindingUtil's default component and forwards to its deprecated twin that takes one.
 * Every path therefore ends in inflateInternal or the inherited bind, always with the same layout
 * id. The view fields are final and are set once, by the constructor.
 */
package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

/**
 * Views of one row of the topic picker (layout view_item_zitiao_topic); topicName is the view of id
 * tv_topic, under the name the topic adapter reads.
 */
public abstract class ViewItemZitiaoTopicBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView ivTopicIcon;

  @NonNull
  public final TextView topicName;

  @NonNull
  public final TextView tvTopicHasConversation;

  /**
   * Subclasses pass in the views they found in the inflated tree, and _localFieldCount tells the
   * base class how many observable local fields it must track.
   */
  protected ViewItemZitiaoTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cb,
      ImageView ivTopicIcon,
      TextView topicName,
      TextView tvTopicHasConversation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.ivTopicIcon = ivTopicIcon;
    this.topicName = topicName;
    this.tvTopicHasConversation = tvTopicHasConversation;
  }

  @NonNull
  public static ViewItemZitiaoTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewItemZitiaoTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; a null root leaves it detached.
    return ViewDataBinding.<ViewItemZitiaoTopicBinding>inflateInternal(inflater, R.layout.view_item_zitiao_topic, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemZitiaoTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewItemZitiaoTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so no parent layout params are applied and the caller must add the
    // returned root to a container itself.
    return ViewDataBinding.<ViewItemZitiaoTopicBinding>inflateInternal(inflater, R.layout.view_item_zitiao_topic, null, false, component);
  }

  public static ViewItemZitiaoTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewItemZitiaoTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup being keyed by this layout id, so the view passed in is
    // expected to be the root of a view_item_zitiao_topic tree.
    return (ViewItemZitiaoTopicBinding)bind(component, view, R.layout.view_item_zitiao_topic);
  }
}
