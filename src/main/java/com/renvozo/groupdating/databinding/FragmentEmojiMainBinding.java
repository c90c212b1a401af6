/*
 * Holds the views of an emoji screen as public final fields set once by the constructor: a
 * MagicIndicator, a plain top-line View and a ViewPager2.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentEmojiMainBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final View viewTopLine;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order is indicator, top line, then pager. viewTopLine is typed as plain View, so
   * any view type is accepted there.
   */
  public FragmentEmojiMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator indicator, View viewTopLine, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.viewTopLine = viewTopLine;
    this.viewPager = viewPager;
  }
}
