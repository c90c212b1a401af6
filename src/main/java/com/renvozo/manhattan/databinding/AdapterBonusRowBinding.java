/*
 * Exposes the views of adapter_bonus_row: three TextViews for rank, date and bonus, plus a bottom
 * line View, each a final field set once in the constructor. The inflate methods create a new tree
 * from the layout, and the bind methods wrap one that was already inflated. Each short overload
 * supplies the default binding component before it calls the longer form.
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

public abstract class AdapterBonusRowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvRank;

  @NonNull
  public final android.widget.TextView tvDate;

  @NonNull
  public final android.widget.TextView tvBonus;

  @NonNull
  public final android.view.View viewBottomLine;

  /**
   * Views arrive in the order rank, date, bonus, bottom line. The first three are all TextViews,
   * so the types would not catch a swap among them.
   */
  protected AdapterBonusRowBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvRank
      , android.widget.TextView tvDate
      , android.widget.TextView tvBonus
      , android.view.View viewBottomLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRank = tvRank;
    this.tvDate = tvDate;
    this.tvBonus = tvBonus;
    this.viewBottomLine = viewBottomLine;
  }

  @NonNull
  public static AdapterBonusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBonusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the row is added to root; when it is false, a non-null root only
    // provides layout parameters, which matches how list rows are usually created.
    return ViewDataBinding.<AdapterBonusRowBinding>inflateInternal(inflater, R.layout.adapter_bonus_row, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterBonusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBonusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent given, the row's top view gets no layout parameters from a container.
    return ViewDataBinding.<AdapterBonusRowBinding>inflateInternal(inflater, R.layout.adapter_bonus_row, null, false, component);
  }

  public static AdapterBonusRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBonusRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from adapter_bonus_row.
    return (AdapterBonusRowBinding)bind(component, view, R.layout.adapter_bonus_row);
  }
}
