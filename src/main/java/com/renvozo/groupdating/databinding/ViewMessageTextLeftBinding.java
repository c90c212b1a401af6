/*
 * Abstract data-binding base whose constructor receives the message, top and note containers, the
 * corner frame, the quote icon, a SpanTextView and the note text. It forwards only the component,
 * root and field count to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.widget.message.SpanTextView;

public abstract class ViewMessageTextLeftBinding extends ViewDataBinding {
  public ViewMessageTextLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMessage, ConstraintLayout clMessageTop, ConstraintLayout clNote,
      FrameLayout flCorner, ImageView ivQuote, SpanTextView tvMessage, TextView tvNote) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
