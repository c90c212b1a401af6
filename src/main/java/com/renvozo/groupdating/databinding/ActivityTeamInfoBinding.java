/*
 * Gives the team screen's code its views as final fields, with one nested binding for the no-team
 * block instead of a plain view. A subclass constructor finds the views and passes them in, in the
 * fixed order of the parameter list, and the base class only stores them. Views inside the no-team
 * block are reached through llNoTeam, a binding of its own, rather than through fields of this
 * class.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Team screen: title bar, the no-team block (create / join), and the team block with teammates,
 * purpose, team code, the receive-messages switch, the team's hangout and the exit row.
 */
public abstract class ActivityTeamInfoBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.groupdating.widget.CommonTitleBar tbBar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clHasTeam;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTeammateAvatar;

  @NonNull
  public final android.widget.TextView tvTeamIntroduce;

  @NonNull
  public final android.widget.TextView tvTeamIntegralCode;

  @NonNull
  public final android.widget.TextView tvCopyCode;

  @NonNull
  public final android.widget.TextView copyEntryExpl;

  @NonNull
  public final android.widget.TextView switchDesc;

  /**
   * A switch widget from the com.kyleduo.switchbutton library rather than a platform class, so its
   * API comes from that library.
   */
  @NonNull
  public final com.kyleduo.switchbutton.SwitchButton messageSwitch;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout hangoutLayout;

  @NonNull
  public final android.widget.ImageView ivHangoutPic;

  @NonNull
  public final android.widget.TextView tvHangoutName;

  @NonNull
  public final android.widget.TextView tvHangoutDate;

  @NonNull
  public final android.widget.TextView tvHangoutPlace;

  @NonNull
  public final android.widget.TextView tvHangoutBuyer;

  @NonNull
  public final android.widget.LinearLayout emptyHangoutLayout;

  @NonNull
  public final android.widget.TextView createHangoutButton;

  @NonNull
  public final android.widget.TextView tvExitCurrentTeam;

  /**
   * A binding, not a view: it wraps the no-team block, and that block's views are reached through
   * this object.
   */
  @NonNull
  public final LayoutNoTeamBinding llNoTeam;

  /**
   * Protected, so only a subclass can build it. The 19 arguments after _localFieldCount must
   * follow this order. Same-type neighbours, such as the five TextViews from tvTeamIntroduce to
   * switchDesc, would compile if swapped but fill the wrong fields.
   */
  protected ActivityTeamInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.renvozo.groupdating.widget.CommonTitleBar tbBar,
      androidx.constraintlayout.widget.ConstraintLayout clHasTeam,
      androidx.recyclerview.widget.RecyclerView rvTeammateAvatar,
      android.widget.TextView tvTeamIntroduce,
      android.widget.TextView tvTeamIntegralCode,
      android.widget.TextView tvCopyCode,
      android.widget.TextView copyEntryExpl,
      android.widget.TextView switchDesc,
      com.kyleduo.switchbutton.SwitchButton messageSwitch,
      androidx.constraintlayout.widget.ConstraintLayout hangoutLayout,
      android.widget.ImageView ivHangoutPic,
      android.widget.TextView tvHangoutName,
      android.widget.TextView tvHangoutDate,
      android.widget.TextView tvHangoutPlace,
      android.widget.TextView tvHangoutBuyer,
      android.widget.LinearLayout emptyHangoutLayout,
      android.widget.TextView createHangoutButton,
      android.widget.TextView tvExitCurrentTeam,
      LayoutNoTeamBinding llNoTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tbBar = tbBar;
    this.clHasTeam = clHasTeam;
    this.rvTeammateAvatar = rvTeammateAvatar;
    this.tvTeamIntroduce = tvTeamIntroduce;
    this.tvTeamIntegralCode = tvTeamIntegralCode;
    this.tvCopyCode = tvCopyCode;
    this.copyEntryExpl = copyEntryExpl;
    this.switchDesc = switchDesc;
    this.messageSwitch = messageSwitch;
    this.hangoutLayout = hangoutLayout;
    this.ivHangoutPic = ivHangoutPic;
    this.tvHangoutName = tvHangoutName;
    this.tvHangoutDate = tvHangoutDate;
    this.tvHangoutPlace = tvHangoutPlace;
    this.tvHangoutBuyer = tvHangoutBuyer;
    this.emptyHangoutLayout = emptyHangoutLayout;
    this.createHangoutButton = createHangoutButton;
    this.tvExitCurrentTeam = tvExitCurrentTeam;
    // llNoTeam is stored as given; this constructor does not build it.
    this.llNoTeam = llNoTeam;
  }
}
