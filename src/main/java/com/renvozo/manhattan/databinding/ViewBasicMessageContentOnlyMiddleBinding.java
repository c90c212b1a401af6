/*
 * Abstract data-binding base for a message row built around one middle view. It keeps a reference
 * to the row's FrameLayout container, and a concrete subclass passes the views it locates to the
 * constructor.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.widget.message.MessageMiddleView;

public abstract class ViewBasicMessageContentOnlyMiddleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  public ViewBasicMessageContentOnlyMiddleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, MessageMiddleView viewMiddle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
