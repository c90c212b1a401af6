/*
 * Holds the views of an emoji dialog: an emoji container, a search input and its row, a delete
 * area, a cancel label, and two plain views named coverView and touchOutsideView. The constructor
 * is protected, so only a subclass can create it. That subclass maps these views from the inflated
 * layout and must pass them in parameter order.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogEmojiBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final View coverView;

  @NonNull
  public final RelativeLayout deleteLayout;

  @NonNull
  public final FrameLayout flEmojiContainer;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final View searchLayout;

  @NonNull
  public final View touchOutsideView;

  protected DialogEmojiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, View coverView, RelativeLayout deleteLayout,
      FrameLayout flEmojiContainer, EditText searchInput, View searchLayout,
      View touchOutsideView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.coverView = coverView;
    this.deleteLayout = deleteLayout;
    this.flEmojiContainer = flEmojiContainer;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.touchOutsideView = touchOutsideView;
  }
}
