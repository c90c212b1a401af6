/*
 * Binds the views of the hangout_template_item layout for one row. inflate creates the view tree
 * and hands its root to bind, which looks up the avatar, card, texts and action view by id and
 * wraps them with the ConstraintLayout root. Callers keep the returned binding and reach each
 * child through its public final fields.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.renvozo.groupdating.R;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HangoutTemplateItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button titleText;

  public HangoutTemplateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionButton, @NonNull ImageView avatarImage,
      @NonNull CardView cardContainer, @NonNull TextView subtitleText,
      @NonNull Button titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.avatarImage = avatarImage;
    this.cardContainer = cardContainer;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HangoutTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Passing false makes
    // inflate return the new root itself rather than the parent, so bind below receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.hangout_template_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HangoutTemplateItemBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout and each found view must be of its declared type, or the
    // cast throws ClassCastException. title_text is bound as a Button.
    return new HangoutTemplateItemBinding((ConstraintLayout) rootView,
        (TextView) rootView.findViewById(R.id.action_button),
        (ImageView) rootView.findViewById(R.id.avatar_image),
        (CardView) rootView.findViewById(R.id.card_container),
        (TextView) rootView.findViewById(R.id.subtitle_text),
        (Button) rootView.findViewById(R.id.title_text));
  }
}
