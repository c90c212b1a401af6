/*
 * Holds non-null references to a MagicIndicator and a RecyclerViewPagerSnapIndicator from one
 * layout. The subclass constructor sets them once, after ViewDataBinding receives the binding
 * component, root and observable-field count.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.widget.recyclerview.RecyclerViewPagerSnapIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ViewZitiaoDetialBehaviorRecommendBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final RecyclerViewPagerSnapIndicator pagerIndicator;

  /**
   * The indicator comes before the pager indicator, and the subclass passes its slots in that
   * order.
   */
  public ViewZitiaoDetialBehaviorRecommendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MagicIndicator indicator,
      RecyclerViewPagerSnapIndicator pagerIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.pagerIndicator = pagerIndicator;
  }
}
