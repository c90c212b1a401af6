/*
 * Holds ten view references of the new-user form layout. These are the top bar, the nickname
 * field, the male and female option icons with their check icons and labels, the location text and
 * the submit text. All are final and set once by the constructor, in the order of their indexes, 1
 * to 10, in the Impl subclass's id map.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * New-user form: nickname, gender (male/female icons with their checks and labels), location and submit.
 */
public abstract class ActivityFillUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivMale;

  @NonNull
  public final ImageView ivMaleChecked;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final ImageView ivFemale;

  @NonNull
  public final ImageView ivFemaleChecked;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Arguments must come in exactly this order; swapping two of the same type, such as ivMale and
   * ivMaleChecked, still compiles but binds each field to the other's view.
   */
  protected ActivityFillUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout topBar,
      EditText etNickname,
      ImageView ivMale,
      ImageView ivMaleChecked,
      TextView tvMale,
      ImageView ivFemale,
      ImageView ivFemaleChecked,
      TextView tvFemale,
      TextView tvLocation,
      TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
    this.etNickname = etNickname;
    this.ivMale = ivMale;
    this.ivMaleChecked = ivMaleChecked;
    this.tvMale = tvMale;
    this.ivFemale = ivFemale;
    this.ivFemaleChecked = ivFemaleChecked;
    this.tvFemale = tvFemale;
    this.tvLocation = tvLocation;
    this.tvSubmit = tvSubmit;
  }
}
