/*
 * Binds a title bar whose nine children are looked up by id under a root that the caller has
 * already inflated. Every child is required, and the first one missing ends the lookup with a
 * NullPointerException that names it. getRoot returns the root exactly as it was passed in.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvozo.groupdating.R;

public final class HangoutPreviewTitleBarBinding implements ViewBinding {
  /**
   * The view passed to bind. The fields below are its descendants, found by id.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final View closeButtonBg;

  @NonNull
  public final TextView editText;

  public HangoutPreviewTitleBarBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull ImageButton backButton, @NonNull ImageView actionIcon, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull View backgroundView,
      @NonNull ImageButton closeButton, @NonNull View closeButtonBg, @NonNull TextView editText) {
    this.rootView = rootView;
    this.divider = divider;
    this.backButton = backButton;
    this.actionIcon = actionIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.backgroundView = backgroundView;
    this.closeButton = closeButton;
    this.closeButtonBg = closeButtonBg;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HangoutPreviewTitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order from divider to edit_text, and id always holds the last id
    // tried. After a break, id names the first view that was not found.
    missingId: {
      id = R.id.divider;
      // ViewBindings.findChildViewById searches rootView's descendants for the id and returns null
      // when none matches.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_bg;
      View closeButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonBg == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Reached only when all nine views exist.
      return new HangoutPreviewTitleBarBinding(rootView, divider, backButton, actionIcon,
          titleText, subtitleText, backgroundView, closeButton, closeButtonBg, editText);
    }
    // Converts the failing id to its resource name for the message. An id unknown to the resources
    // would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
