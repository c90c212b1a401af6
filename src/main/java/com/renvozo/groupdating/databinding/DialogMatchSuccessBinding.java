/*
 * Exposes three views as final fields assigned once by the protected constructor: a RecyclerView
 * of avatars, a completion label and a close container. A subclass supplies them from the inflated
 * layout in parameter order. The class sets no adapter or listener on any of them.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Match-success dialog: both teams' avatars, the go-to-chat button and close.
 */
public abstract class DialogMatchSuccessBinding extends ViewDataBinding {
  /**
   * No adapter is set here; the RecyclerView shows nothing until calling code gives it one.
   */
  @NonNull
  public final RecyclerView avatarList;

  @NonNull
  public final TextView completeText;

  @NonNull
  public final FrameLayout closeLayout;

  /**
   * Views arrive by position, so the subclass must pass the list, the label and the close
   * container in this order.
   */
  protected DialogMatchSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView avatarList,
      TextView completeText,
      FrameLayout closeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarList = avatarList;
    this.completeText = completeText;
    this.closeLayout = closeLayout;
  }
}
