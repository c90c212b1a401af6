package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View binding for an edit image item: a ConstraintLayout root holding two rounded images. getRoot
 * returns rootLayout.
 */
public final class HangoutEditImageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RoundedImageView primaryImage;

    @NonNull
    public final RoundedImageView secondaryImage;

    public HangoutEditImageItemBinding(@NonNull ConstraintLayout rootLayout,
                                       @NonNull RoundedImageView primaryImage, @NonNull RoundedImageView secondaryImage) {
        this.rootLayout = rootLayout;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
