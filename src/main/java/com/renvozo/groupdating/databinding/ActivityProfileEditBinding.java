/*
 * Gives the profile edit screen's views to code as final fields: the title bar, the photo list
 * with its count text, and one row layout per profile field paired with the text view that shows
 * its value. A subclass constructor looks the views up and passes them in. The base class only
 * stores them, so the references are set once construction ends and never change after that.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.groupdating.widget.CommonTitleBar titleBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPic;

  @NonNull
  public final android.widget.TextView tvPicCount;

  @NonNull
  public final android.widget.RelativeLayout layoutNickname;

  @NonNull
  public final android.widget.TextView tvNickname;

  /**
   * tvUserId has no matching row layout field, unlike the value texts around it.
   */
  @NonNull
  public final android.widget.TextView tvUserId;

  @NonNull
  public final android.widget.RelativeLayout layoutBirthday;

  @NonNull
  public final android.widget.TextView tvBirthday;

  @NonNull
  public final android.widget.RelativeLayout layoutPlace;

  @NonNull
  public final android.widget.TextView tvPlace;

  @NonNull
  public final android.widget.RelativeLayout layoutSchool;

  @NonNull
  public final android.widget.TextView tvSchool;

  @NonNull
  public final android.widget.RelativeLayout layoutCompany;

  @NonNull
  public final android.widget.TextView tvCompany;

  @NonNull
  public final android.widget.RelativeLayout layoutJob;

  @NonNull
  public final android.widget.TextView tvJob;

  @NonNull
  public final android.widget.RelativeLayout layoutDesc;

  @NonNull
  public final android.widget.TextView tvDesc;

  /**
   * Parameter order is fixed and a subclass must pass the views in exactly this order. Two
   * parameters of the same type swapped by mistake, such as tvBirthday and tvPlace, would compile
   * and silently fill the wrong fields.
   */
  public ActivityProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.renvozo.groupdating.widget.CommonTitleBar titleBar,
      androidx.recyclerview.widget.RecyclerView rvPic,
      android.widget.TextView tvPicCount,
      android.widget.RelativeLayout layoutNickname,
      android.widget.TextView tvNickname,
      android.widget.TextView tvUserId,
      android.widget.RelativeLayout layoutBirthday,
      android.widget.TextView tvBirthday,
      android.widget.RelativeLayout layoutPlace,
      android.widget.TextView tvPlace,
      android.widget.RelativeLayout layoutSchool,
      android.widget.TextView tvSchool,
      android.widget.RelativeLayout layoutCompany,
      android.widget.TextView tvCompany,
      android.widget.RelativeLayout layoutJob,
      android.widget.TextView tvJob,
      android.widget.RelativeLayout layoutDesc,
      android.widget.TextView tvDesc) {
    // _localFieldCount tells the base class how many observable fields to track; it is passed
    // straight through.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.rvPic = rvPic;
    this.tvPicCount = tvPicCount;
    this.layoutNickname = layoutNickname;
    this.tvNickname = tvNickname;
    this.tvUserId = tvUserId;
    this.layoutBirthday = layoutBirthday;
    this.tvBirthday = tvBirthday;
    this.layoutPlace = layoutPlace;
    this.tvPlace = tvPlace;
    this.layoutSchool = layoutSchool;
    this.tvSchool = tvSchool;
    this.layoutCompany = layoutCompany;
    this.tvCompany = tvCompany;
    this.layoutJob = layoutJob;
    this.tvJob = tvJob;
    this.layoutDesc = layoutDesc;
    this.tvDesc = tvDesc;
  }
}
