/*
 * Gives typed access to a layout with a single RecyclerView and offers static inflate and bind
 * entry points for the fragment_emoji_pager layout. Each overload ends in ViewDataBinding with
 * that layout id, which resolves the concrete binding. The returned object always carries
 * recyclerview already set, and overloads without a component fall back to DataBindingUtil's
 * default.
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

public abstract class FragmentEmojiPagerBinding extends ViewDataBinding {
  /**
   * Assigned once from the view matched by the recyclerview id inside this layout.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  protected FragmentEmojiPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.recyclerview.widget.RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, null if none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the layout is added to root; otherwise root, if given, only shapes
    // the layout parameters.
    return ViewDataBinding.<FragmentEmojiPagerBinding>inflateInternal(inflater, R.layout.fragment_emoji_pager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, so the caller must add the root view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentEmojiPagerBinding>inflateInternal(inflater, R.layout.fragment_emoji_pager, null, false, component);
  }

  public static FragmentEmojiPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmojiPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id steers ViewDataBinding to the concrete binding for the supplied root view.
    return (FragmentEmojiPagerBinding)bind(component, view, R.layout.fragment_emoji_pager);
  }
}
