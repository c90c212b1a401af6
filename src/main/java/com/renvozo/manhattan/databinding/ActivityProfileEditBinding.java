/*
 * Holds references to twenty ID-bearing views of the profile edit layout. They are a circular
 * image view, one constraint layout, six relative layouts, a list, the top action bar and ten text
 * views. Static factories inflate R.layout.activity_profile_edit or bind to a view that already
 * holds it. A concrete subclass passes the views in this constructor's order.
 */
package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class ActivityProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutAvatar;

  @NonNull
  public final android.widget.RelativeLayout layoutBirthday;

  @NonNull
  public final android.widget.RelativeLayout layoutDes;

  @NonNull
  public final android.widget.RelativeLayout layoutGender;

  @NonNull
  public final android.widget.RelativeLayout layoutLocation;

  @NonNull
  public final android.widget.RelativeLayout layoutNick;

  @NonNull
  public final android.widget.RelativeLayout layoutUid;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvCover;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.TextView tvBirthday;

  @NonNull
  public final android.widget.TextView tvDes;

  @NonNull
  public final android.widget.TextView tvDesName;

  @NonNull
  public final android.widget.TextView tvGender;

  @NonNull
  public final android.widget.TextView tvLocation;

  @NonNull
  public final android.widget.TextView tvLocationName;

  @NonNull
  public final android.widget.TextView tvModifyAvatar;

  @NonNull
  public final android.widget.TextView tvMoreCover;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvUid;

  /**
   * The parameter order must match the subclass's casts one for one. Twenty views follow the three
   * base arguments, so swapping two views of the same type, such as two RelativeLayouts, would
   * still compile but bind the wrong view.
   */
  protected ActivityProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar
      , androidx.constraintlayout.widget.ConstraintLayout layoutAvatar
      , android.widget.RelativeLayout layoutBirthday
      , android.widget.RelativeLayout layoutDes
      , android.widget.RelativeLayout layoutGender
      , android.widget.RelativeLayout layoutLocation
      , android.widget.RelativeLayout layoutNick
      , android.widget.RelativeLayout layoutUid
      , androidx.recyclerview.widget.RecyclerView rvCover
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.TextView tvBirthday
      , android.widget.TextView tvDes
      , android.widget.TextView tvDesName
      , android.widget.TextView tvGender
      , android.widget.TextView tvLocation
      , android.widget.TextView tvLocationName
      , android.widget.TextView tvModifyAvatar
      , android.widget.TextView tvMoreCover
      , android.widget.TextView tvNick
      , android.widget.TextView tvUid) {
    // Each field is final, so the reference set here stays fixed for the binding's lifetime. The
    // base class takes the component, the root and the local field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.layoutAvatar = layoutAvatar;
    this.layoutBirthday = layoutBirthday;
    this.layoutDes = layoutDes;
    this.layoutGender = layoutGender;
    this.layoutLocation = layoutLocation;
    this.layoutNick = layoutNick;
    this.layoutUid = layoutUid;
    this.rvCover = rvCover;
    this.topActionBar = topActionBar;
    this.tvBirthday = tvBirthday;
    this.tvDes = tvDes;
    this.tvDesName = tvDesName;
    this.tvGender = tvGender;
    this.tvLocation = tvLocation;
    this.tvLocationName = tvLocationName;
    this.tvModifyAvatar = tvModifyAvatar;
    this.tvMoreCover = tvMoreCover;
    this.tvNick = tvNick;
    this.tvUid = tvUid;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and forwards to the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout under the given parent, attaching it only if
    // attachToRoot is true, and returns its binding.
    return ViewDataBinding.<ActivityProfileEditBinding>inflateInternal(inflater, R.layout.activity_profile_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must place the returned root in a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null and false matches the parentless case of the overload above.
    return ViewDataBinding.<ActivityProfileEditBinding>inflateInternal(inflater, R.layout.activity_profile_edit, null, false, component);
  }

  public static ActivityProfileEditBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base bind with this layout ID and casts the returned binding to this type.
    return (ActivityProfileEditBinding)bind(component, view, R.layout.activity_profile_edit);
  }
}
