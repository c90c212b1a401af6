/*
 * Binds the selector_item layout's icon and label. inflate builds the view tree and passes its
 * root to bind, which finds icon_image and label_text by id and keeps them with the
 * ConstraintLayout root.
 */
package com.renvozo.groupdating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renvozo.groupdating.R;

public final class SelectorItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  public SelectorItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than parent, so bind gets
    // the right view. parent still supplies the layout params.
    View root = inflater.inflate(R.layout.selector_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectorItemBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout, icon_image an ImageView and label_text a TextView;
    // otherwise the casts throw ClassCastException.
    return new SelectorItemBinding((ConstraintLayout) rootView,
        (ImageView) rootView.findViewById(R.id.icon_image),
        (TextView) rootView.findViewById(R.id.label_text));
  }
}
