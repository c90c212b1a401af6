/*
 * ViewBinding implementation with no fields or inflation logic; getRoot hands back null instead of
 * a view.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToastCustomByeBinding implements ViewBinding {

  /** 根View */
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }

}
