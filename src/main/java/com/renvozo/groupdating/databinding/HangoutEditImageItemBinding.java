/*
 * Wraps one image item layout: a ConstraintLayout root holding two RoundedImageViews found by id.
 * inflate builds the view tree and hands its root to bind, which casts the root and looks up both
 * children. getRoot returns that ConstraintLayout.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.renvozo.groupdating.R;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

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

    @NonNull
    public static HangoutEditImageItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout params suited to
        // parent. The view is added to parent separately, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.hangout_edit_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HangoutEditImageItemBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout, or the cast throws ClassCastException.
        return new HangoutEditImageItemBinding((ConstraintLayout) rootView,
                (RoundedImageView) rootView.findViewById(R.id.primary_image),
                (RoundedImageView) rootView.findViewById(R.id.secondary_image));
    }
}
