/*
 * Exposes a title bar and a CodeEditText as final fields assigned once by the protected
 * constructor. A subclass passes them from the inflated layout in that order.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import com.renvozo.groupdating.widget.CodeEditText;
import com.renvozo.groupdating.widget.CommonTitleBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Team code input sheet: title bar (left button closes) and the code field.
 */
public abstract class DialogTeamCodeInputBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final CodeEditText inputField;

  protected DialogTeamCodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar titleBar,
      CodeEditText inputField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.inputField = inputField;
  }
}
