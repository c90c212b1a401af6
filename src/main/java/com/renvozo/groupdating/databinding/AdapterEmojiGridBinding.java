/*
 * Abstract data-binding base that stores the selection background view as a public final field.
 * Its constructor first forwards the component, root and observed-field count to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AdapterEmojiGridBinding extends ViewDataBinding {
  @NonNull
  public final View viewSelectBg;

  public AdapterEmojiGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView ivEmoji, View viewSelectBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewSelectBg = viewSelectBg;
  }
}
