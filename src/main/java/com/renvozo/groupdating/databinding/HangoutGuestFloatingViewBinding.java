/*
 * Binds the floating guest panel, whose seven child views are looked up by id under a root view.
 * inflate adds the layout's views straight into parent and then binds parent itself, so getRoot
 * returns parent rather than a new view. bind checks each required id in order and stops at the
 * first one missing, reporting it by resource name.
 */
package com.renvozo.groupdating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvozo.groupdating.R;

public final class HangoutGuestFloatingViewBinding implements ViewBinding {
  /**
   * The view passed to bind. After inflate, it is the parent the layout was inflated into.
   */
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

  @NonNull
  public final RecyclerView avatarList;

  @NonNull
  public final TextView refuseButton;

  @NonNull
  public final TextView acceptButton;

  public HangoutGuestFloatingViewBinding(@NonNull View rootView, @NonNull ImageButton closeButton,
      @NonNull RecyclerView guestList, @NonNull ImageButton inviteButton,
      @NonNull TextView guestCountText, @NonNull RecyclerView avatarList,
      @NonNull TextView refuseButton, @NonNull TextView acceptButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.guestList = guestList;
    this.inviteButton = inviteButton;
    this.guestCountText = guestCountText;
    this.avatarList = avatarList;
    this.refuseButton = refuseButton;
    this.acceptButton = acceptButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HangoutGuestFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Makes a null parent fail with the message parent before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the layout's views to that parent.
    inflater.inflate(R.layout.hangout_guest_floating_view, parent);
    return bind(parent);
  }

  @NonNull
  public static HangoutGuestFloatingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. Example: if guest_list is absent, the block exits at the second check with id equal
    // to R.id.guest_list, and the exception message ends with that resource's name.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guest_list;
      RecyclerView guestList = ViewBindings.findChildViewById(rootView, id);
      if (guestList == null) {
        break missingId;
      }

      id = R.id.invite_button;
      ImageButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.guest_count_text;
      TextView guestCountText = ViewBindings.findChildViewById(rootView, id);
      if (guestCountText == null) {
        break missingId;
      }

      id = R.id.avatar_list;
      RecyclerView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.refuse_button;
      TextView refuseButton = ViewBindings.findChildViewById(rootView, id);
      if (refuseButton == null) {
        break missingId;
      }

      id = R.id.accept_button;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups return a view.
      return new HangoutGuestFloatingViewBinding(rootView, closeButton, guestList, inviteButton,
          guestCountText, avatarList, refuseButton, acceptButton);
    }
    // Runs only after a break. getResourceName turns the stored numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
