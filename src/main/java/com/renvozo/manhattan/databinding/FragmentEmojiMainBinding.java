/*
 * Exposes a layout made of a MagicIndicator and a ViewPager2 as two non-null public fields that
 * are filled in once by the constructor. The static inflate overloads create the
 * fragment_emoji_main layout and the bind overloads wrap an existing tree of it. All of them pass
 * the layout id to ViewDataBinding, which picks the concrete subclass, and overloads without a
 * component use DataBindingUtil's default.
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

public abstract class FragmentEmojiMainBinding extends ViewDataBinding {
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  /**
   * A ViewPager2, not the older ViewPager, so paging code needs the ViewPager2 adapter and
   * callback APIs.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  /**
   * Indicator comes first, then viewpager, the same order the subclass reads from its slots 1 and
   * 2.
   */
  protected FragmentEmojiMainBinding(Object _bindingComponent, View _root, int _localFieldCount
      , net.lucode.hackware.magicindicator.MagicIndicator indicator
      , androidx.viewpager2.widget.ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentEmojiMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which stays null unless one has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater: true adds the layout to root, false only
    // borrows root's layout parameters.
    return ViewDataBinding.<FragmentEmojiMainBinding>inflateInternal(inflater, R.layout.fragment_emoji_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmojiMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Neither a parent nor attaching, so layout_ attributes on the root wait until the caller adds
    // the view somewhere.
    return ViewDataBinding.<FragmentEmojiMainBinding>inflateInternal(inflater, R.layout.fragment_emoji_main, null, false, component);
  }

  public static FragmentEmojiMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmojiMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_emoji_main, with the layout id choosing the
    // concrete binding.
    return (FragmentEmojiMainBinding)bind(component, view, R.layout.fragment_emoji_main);
  }
}
