/*
 * Implements ViewBinding with no bound views; getRoot returns null rather than an inflated layout.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterOverlayAvatarBinding implements ViewBinding {

    @NonNull

    @Override
    public View getRoot() {
        return null;
    }
}
