/*
 * Implements ViewBinding but holds no views and offers no inflate or bind method.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewIndicatorBadgeBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
