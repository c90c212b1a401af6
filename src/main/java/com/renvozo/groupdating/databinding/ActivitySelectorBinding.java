/*
 * Keeps the selector screen's close button, list and title text as final fields. The protected
 * constructor means only a subclass can create it, passing views it has already found in the order
 * close button, list, title.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySelectorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView selectorCloseButton;

  @NonNull
  public final RecyclerView selectorRecyclerView;

  @NonNull
  public final TextView selectorTitleText;

  protected ActivitySelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectorCloseButton, RecyclerView selectorRecyclerView, TextView selectorTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectorCloseButton = selectorCloseButton;
    this.selectorRecyclerView = selectorRecyclerView;
    this.selectorTitleText = selectorTitleText;
  }
}
