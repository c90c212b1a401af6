/*
 * Implements the ViewBinding contract for a bottom-sheet option row through a single getRoot
 * method and no view fields.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterBasicOptionBottomSheetBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
