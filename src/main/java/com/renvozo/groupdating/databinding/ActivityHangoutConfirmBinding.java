/*
 * Holds the five views of the hangout confirm screen as public final fields, set once by the
 * constructor from the arguments a subclass passes.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.widget.TeamCardView;

/**
 * Views of the hangout confirm layout. The subclass passes them in this constructor's parameter
 * order.
 */
public abstract class ActivityHangoutConfirmBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button issueButton;

  @NonNull
  public final TeamCardView teamCardView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * The parameters run in alphabetical order of the field names (backButton, issueButton,
   * teamCardView, title, titleBar), not in layout order. _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  public ActivityHangoutConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton backButton, Button issueButton, TeamCardView teamCardView,
      TextView title, ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.issueButton = issueButton;
    this.teamCardView = teamCardView;
    this.title = title;
    this.titleBar = titleBar;
  }
}
