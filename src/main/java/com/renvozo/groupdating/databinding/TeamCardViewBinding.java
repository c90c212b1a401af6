package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvozo.groupdating.widget.CalendarView;

/**
 * View binding for the team card, with a CardView as root. The fields are declared in a different
 * order from the constructor parameters.
 */
public final class TeamCardViewBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView dateText;

  /**
   * firstRecycler, secondRecycler and thirdRecycler share one type, so only argument position
   * decides which list each field refers to.
   */
  @NonNull
  public final RecyclerView firstRecycler;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final RecyclerView secondRecycler;

  @NonNull
  public final RecyclerView thirdRecycler;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field order, and several parameters share a type. Swapping
   * firstRecycler and secondRecycler, or cancelButton and confirmButton, compiles but wires the
   * wrong views.
   */
  public TeamCardViewBinding(@NonNull CardView rootView, @NonNull TextView countText,
      @NonNull TextView dateText, @NonNull CalendarView calendarView,
      @NonNull TextView subtitleText, @NonNull ImageView avatarImage,
      @NonNull LinearLayout actionLayout, @NonNull TextView titleText,
      @NonNull RecyclerView firstRecycler, @NonNull ConstraintLayout contentLayout,
      @NonNull Button cancelButton, @NonNull RecyclerView secondRecycler,
      @NonNull Button confirmButton, @NonNull NestedScrollView scrollContainer,
      @NonNull ImageView secondImage, @NonNull RecyclerView thirdRecycler) {
    this.rootView = rootView;
    this.countText = countText;
    this.dateText = dateText;
    this.calendarView = calendarView;
    this.subtitleText = subtitleText;
    this.avatarImage = avatarImage;
    this.actionLayout = actionLayout;
    this.titleText = titleText;
    this.firstRecycler = firstRecycler;
    this.contentLayout = contentLayout;
    this.cancelButton = cancelButton;
    this.secondRecycler = secondRecycler;
    this.confirmButton = confirmButton;
    this.scrollContainer = scrollContainer;
    this.thirdRecycler = thirdRecycler;
  }

  /**
   * Returns the CardView passed as rootView.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
