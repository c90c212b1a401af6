/*
 * Gives typed access to a layout whose one named view is a FrameLayout, flResultContainer, and
 * offers static inflate and bind entry points for fragment_emoji_search. Each overload reaches
 * ViewDataBinding with that layout id, which picks the concrete binding. Overloads without a
 * component argument substitute DataBindingUtil's default, and the single-argument inflate also
 * uses a null parent.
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

public abstract class FragmentEmojiSearchBinding extends ViewDataBinding {
  /**
   * A FrameLayout matched by the fl_result_container id; the field is set once and never
   * reassigned.
   */
  @NonNull
  public final android.widget.FrameLayout flResultContainer;

  protected FragmentEmojiSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout flResultContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flResultContainer = flResultContainer;
  }

  @NonNull
  public static FragmentEmojiSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component to DataBindingUtil's shared one, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout joins root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentEmojiSearchBinding>inflateInternal(inflater, R.layout.fragment_emoji_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmojiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, leaving placement of the root view to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentEmojiSearchBinding>inflateInternal(inflater, R.layout.fragment_emoji_search, null, false, component);
  }

  public static FragmentEmojiSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmojiSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which concrete binding to create around the given view.
    return (FragmentEmojiSearchBinding)bind(component, view, R.layout.fragment_emoji_search);
  }
}
