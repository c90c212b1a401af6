/*
 * Exposes one view of an emoji search screen, a FrameLayout for results, as a public final field.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentEmojiSearchBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout resultContainer;

  /**
   * Receives an AppBarLayout, the result FrameLayout, a CollapsingToolbarLayout and a TextView, in
   * that order. Only resultContainer is kept as a field.
   */
  public FragmentEmojiSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FrameLayout resultContainer,
      CollapsingToolbarLayout toolbarLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultContainer = resultContainer;
  }
}
