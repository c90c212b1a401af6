/*
 * Implements ViewBinding with no view fields and a getRoot that always returns null.
 */
package com.renvozo.manhattan.videoedit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterVideoThumbBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
