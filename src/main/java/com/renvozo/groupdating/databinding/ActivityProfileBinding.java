/*
 * Holds the profile screen's twenty-one views as public final fields. These include an image
 * Banner with its indicator, the back, setting, report and edit controls, the text rows for
 * personal details, a team section and a bottom bar. The constructor takes them in the same order
 * as slots 1 to 21 in the Impl table and stores each one as given.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityProfileBinding extends ViewDataBinding {
  /**
   * Comes from the com.youth.banner library and sits in slot 1, ahead of its indicator in slot 2.
   */
  @NonNull
  public final com.youth.banner.Banner banner;

  /**
   * A project widget paired with the banner above; it is only stored here and never wired to the
   * banner.
   */
  @NonNull
  public final com.renvozo.groupdating.widget.indicator.BannerBebasTextIndicator indicator;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.ImageView settingButton;

  @NonNull
  public final android.widget.ImageView reportButton;

  /**
   * editButton and editProfileButton are separate TextViews in slots 6 and 21, so code must choose
   * which one to handle.
   */
  @NonNull
  public final android.widget.TextView editButton;

  @NonNull
  public final android.widget.TextView nicknameText;

  @NonNull
  public final android.widget.TextView idText;

  @NonNull
  public final android.widget.LinearLayout genderLayout;

  @NonNull
  public final android.widget.ImageView genderIcon;

  @NonNull
  public final android.widget.TextView ageText;

  @NonNull
  public final android.widget.TextView placeText;

  @NonNull
  public final android.widget.TextView descText;

  @NonNull
  public final android.widget.TextView schoolText;

  @NonNull
  public final android.widget.TextView companyText;

  @NonNull
  public final android.widget.TextView jobText;

  /**
   * teamContainer, teamPlaceholder and teammateList are three separate views, stored in slots 17
   * to 19.
   */
  @NonNull
  public final android.widget.LinearLayout teamContainer;

  @NonNull
  public final android.widget.TextView teamPlaceholder;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView teammateList;

  @NonNull
  public final android.widget.LinearLayout bottomBar;

  @NonNull
  public final android.widget.TextView editProfileButton;

  /**
   * The argument order must match the Impl's slot numbers one to one. Reordering a field here
   * without changing the casts would assign the wrong view or throw ClassCastException.
   */
  public ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.youth.banner.Banner banner,
      com.renvozo.groupdating.widget.indicator.BannerBebasTextIndicator indicator,
      android.widget.ImageView backButton,
      android.widget.ImageView settingButton,
      android.widget.ImageView reportButton,
      android.widget.TextView editButton,
      android.widget.TextView nicknameText,
      android.widget.TextView idText,
      android.widget.LinearLayout genderLayout,
      android.widget.ImageView genderIcon,
      android.widget.TextView ageText,
      android.widget.TextView placeText,
      android.widget.TextView descText,
      android.widget.TextView schoolText,
      android.widget.TextView companyText,
      android.widget.TextView jobText,
      android.widget.LinearLayout teamContainer,
      android.widget.TextView teamPlaceholder,
      androidx.recyclerview.widget.RecyclerView teammateList,
      android.widget.LinearLayout bottomBar,
      android.widget.TextView editProfileButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.indicator = indicator;
    this.backButton = backButton;
    this.settingButton = settingButton;
    this.reportButton = reportButton;
    this.editButton = editButton;
    this.nicknameText = nicknameText;
    this.idText = idText;
    this.genderLayout = genderLayout;
    this.genderIcon = genderIcon;
    this.ageText = ageText;
    this.placeText = placeText;
    this.descText = descText;
    this.schoolText = schoolText;
    this.companyText = companyText;
    this.jobText = jobText;
    this.teamContainer = teamContainer;
    this.teamPlaceholder = teamPlaceholder;
    this.teammateList = teammateList;
    this.bottomBar = bottomBar;
    this.editProfileButton = editProfileButton;
  }
}
