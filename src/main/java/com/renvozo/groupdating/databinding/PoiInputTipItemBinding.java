/*
 * Binds the two text views of the poi_input_tip_item layout. inflate builds the tree from the
 * layout and passes its root to bind, which finds subtitle_text and title_text by id and stores
 * them with the ConstraintLayout root.
 */
package com.renvozo.groupdating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renvozo.groupdating.R;

public final class PoiInputTipItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public PoiInputTipItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiInputTipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. Attaching
    // happens separately below, while parent still supplies the layout params.
    View root = inflater.inflate(R.layout.poi_input_tip_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiInputTipItemBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
    return new PoiInputTipItemBinding((ConstraintLayout) rootView,
        (TextView) rootView.findViewById(R.id.subtitle_text),
        (TextView) rootView.findViewById(R.id.title_text));
  }
}
