/*
 * Base data binding that exposes two views of an inflated layout, a CommonTitleBar and a TextView,
 * as final fields. A subclass finds them in the view tree and hands them to the constructor, which
 * passes the rest up to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogUploadImageBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.groupdating.widget.CommonTitleBar titleBar;

  @NonNull
  public final android.widget.TextView uploadText;

  public DialogUploadImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.renvozo.groupdating.widget.CommonTitleBar titleBar,
      android.widget.TextView uploadText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.uploadText = uploadText;
  }
}
