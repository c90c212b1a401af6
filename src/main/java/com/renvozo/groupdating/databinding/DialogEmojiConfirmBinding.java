/*
 * Exposes the views of an emoji confirmation dialog: title and message text, a SimpleDraweeView
 * inside a FrameLayout image container, and cancel and confirm labels. The fields are final and
 * assigned once in the protected constructor. A subclass calls it with views from the inflated
 * layout in parameter order.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class DialogEmojiConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  protected DialogEmojiConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, TextView confirmText, FrameLayout imageContainer,
      SimpleDraweeView imageView, TextView messageText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.imageContainer = imageContainer;
    this.imageView = imageView;
    this.messageText = messageText;
    this.titleText = titleText;
  }
}
