/*
 * Holds the seventeen views of the mine page as public final fields. The protected constructor
 * receives them in the same order as slots 1 to 17 in the Impl table and stores each one
 * unchanged.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Mine page: background with its mask, close and edit-profile bars, avatar, nickname, id, gender/age, own hangout, and the team, help, feedback and settings rows.
 */
public abstract class ActivityMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBackground;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewMask;

  @NonNull
  public final ConstraintLayout clClose;

  @NonNull
  public final ConstraintLayout clEditProfile;

  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final LinearLayout layoutGenderAge;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final LinearLayout layoutHangout;

  @NonNull
  public final TextView tvHangoutDate;

  /**
   * Held as a TextView even though named as a button, so click handling goes through View
   * listeners.
   */
  @NonNull
  public final TextView btnCreateHangout;

  /**
   * rlTeam, rlHelp, rlFeedback and rlSetting are all RelativeLayout rows, passed last in slots 14
   * to 17.
   */
  @NonNull
  public final RelativeLayout rlTeam;

  @NonNull
  public final RelativeLayout rlHelp;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlSetting;

  /**
   * The parameter order must stay aligned with the Impl's slot numbers. Inserting a view means
   * shifting every later cast in ActivityMineBindingImpl.
   */
  protected ActivityMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBackground,
      View viewMask,
      ConstraintLayout clClose,
      ConstraintLayout clEditProfile,
      RoundedImageView ivAvatar,
      TextView tvNickname,
      TextView tvUserId,
      LinearLayout layoutGenderAge,
      ImageView ivGender,
      TextView tvAge,
      LinearLayout layoutHangout,
      TextView tvHangoutDate,
      TextView btnCreateHangout,
      RelativeLayout rlTeam,
      RelativeLayout rlHelp,
      RelativeLayout rlFeedback,
      RelativeLayout rlSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackground = ivBackground;
    this.viewMask = viewMask;
    this.clClose = clClose;
    this.clEditProfile = clEditProfile;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvUserId = tvUserId;
    this.layoutGenderAge = layoutGenderAge;
    this.ivGender = ivGender;
    this.tvAge = tvAge;
    this.layoutHangout = layoutHangout;
    this.tvHangoutDate = tvHangoutDate;
    this.btnCreateHangout = btnCreateHangout;
    this.rlTeam = rlTeam;
    this.rlHelp = rlHelp;
    this.rlFeedback = rlFeedback;
    this.rlSetting = rlSetting;
  }
}
