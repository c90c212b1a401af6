package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Guest floating panel with close and invite buttons, a guest list and a count text. getRoot
 * returns the rootView passed in.
 */
public final class HangoutGuestFloatingViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView guestList;

  @NonNull
  public final ImageButton inviteButton;

  @NonNull
  public final TextView guestCountText;

  public HangoutGuestFloatingViewBinding(@NonNull View rootView, @NonNull ImageButton closeButton,
      @NonNull RecyclerView guestList, @NonNull ImageButton inviteButton,
      @NonNull TextView guestCountText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.guestList = guestList;
    this.inviteButton = inviteButton;
    this.guestCountText = guestCountText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
