/*
 * Binds the team_card_view layout. inflate builds the tree, and bind looks up seventeen children
 * by id and passes them, with the CardView root, to the private constructor, so every instance
 * comes from bind. getRoot returns the CardView type itself, letting callers use card methods
 * without a cast.
 */
package com.renvozo.groupdating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.CalendarView;

/**
 * View binding for the team card, with a CardView as root: the scrolling avatar row and user cards,
 * the pinned bar shown once they scroll away, and the hangout panel.
 */
public final class TeamCardViewBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CardView. bind throws ClassCastException if the inflated root is of
   * another type.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView buyerText;

  /**
   * The project's own CalendarView from its widget package, not the android.widget class of the
   * same name.
   */
  @NonNull
  public final CalendarView calendarView;

  /**
   * Bound from the chat id as a Button, while the two details buttons are typed as TextView.
   */
  @NonNull
  public final Button chat;

  @NonNull
  public final TextView dateTimeText;

  @NonNull
  public final ImageView hangoutImageView;

  /**
   * Kept as a plain View, so bind looks it up without a cast and accepts any view type under
   * hangout_panel.
   */
  @NonNull
  public final View hangoutPanel;

  @NonNull
  public final TextView nameText;

  /**
   * A RecyclerView instance distinct from scrollAvatarList, looked up from the pinned_avatar_list
   * id.
   */
  @NonNull
  public final RecyclerView pinnedAvatarList;

  /**
   * Like hangoutPanel and topMask, this is bound as a plain View with no cast.
   */
  @NonNull
  public final View pinnedBar;

  @NonNull
  public final TextView pinnedDetailsButton;

  @NonNull
  public final RecyclerView scrollAvatarList;

  @NonNull
  public final TextView scrollDetailsButton;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed as a plain View, so no cast is applied in bind.
   */
  @NonNull
  public final View topMask;

  @NonNull
  public final ImageView topShareIcon;

  @NonNull
  public final RecyclerView userCardList;

  /**
   * Private, so instances come only from bind. The views arrive in field declaration order after
   * the root.
   */
  private TeamCardViewBinding(@NonNull CardView rootView, @NonNull TextView addressText,
      @NonNull TextView buyerText, @NonNull CalendarView calendarView, @NonNull Button chat,
      @NonNull TextView dateTimeText, @NonNull ImageView hangoutImageView, @NonNull View hangoutPanel,
      @NonNull TextView nameText, @NonNull RecyclerView pinnedAvatarList, @NonNull View pinnedBar,
      @NonNull TextView pinnedDetailsButton, @NonNull RecyclerView scrollAvatarList,
      @NonNull TextView scrollDetailsButton, @NonNull NestedScrollView scrollView,
      @NonNull View topMask, @NonNull ImageView topShareIcon, @NonNull RecyclerView userCardList) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.buyerText = buyerText;
    this.calendarView = calendarView;
    this.chat = chat;
    this.dateTimeText = dateTimeText;
    this.hangoutImageView = hangoutImageView;
    this.hangoutPanel = hangoutPanel;
    this.nameText = nameText;
    this.pinnedAvatarList = pinnedAvatarList;
    this.pinnedBar = pinnedBar;
    this.pinnedDetailsButton = pinnedDetailsButton;
    this.scrollAvatarList = scrollAvatarList;
    this.scrollDetailsButton = scrollDetailsButton;
    this.scrollView = scrollView;
    this.topMask = topMask;
    this.topShareIcon = topShareIcon;
    this.userCardList = userCardList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root instead of parent; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.team_card_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamCardViewBinding bind(@NonNull View rootView) {
    // The views are positional and must follow the constructor's parameter list exactly. Swapping
    // two lookups of the same type would still compile but would bind the wrong views.
    return new TeamCardViewBinding((CardView) rootView,
        (TextView) rootView.findViewById(R.id.address_text),
        (TextView) rootView.findViewById(R.id.buyer_text),
        (CalendarView) rootView.findViewById(R.id.calendar_view),
        (Button) rootView.findViewById(R.id.chat),
        (TextView) rootView.findViewById(R.id.date_time_text),
        (ImageView) rootView.findViewById(R.id.hangout_image_view),
        rootView.findViewById(R.id.hangout_panel),
        (TextView) rootView.findViewById(R.id.name_text),
        (RecyclerView) rootView.findViewById(R.id.pinned_avatar_list),
        rootView.findViewById(R.id.pinned_bar),
        (TextView) rootView.findViewById(R.id.pinned_details_button),
        (RecyclerView) rootView.findViewById(R.id.scroll_avatar_list),
        (TextView) rootView.findViewById(R.id.scroll_details_button),
        (NestedScrollView) rootView.findViewById(R.id.scroll_view),
        rootView.findViewById(R.id.top_mask),
        (ImageView) rootView.findViewById(R.id.top_share_icon),
        (RecyclerView) rootView.findViewById(R.id.user_card_list));
  }
}
