/*
 * Declares public handles to fourteen views of the activity_zitiao_edit layout. Among them are a
 * MessageTitleView, a RecyclerView, two ConstraintLayouts (rootLayout and clEditTip), a bottom
 * LinearLayout and several TextView actions such as tvSave and tvEditNext. The subclass finds them
 * in the inflated tree and hands them to the protected constructor, which stores each in a public
 * final field. Static inflate overloads create the layout, with or without a parent, and bind
 * overloads wrap a tree already inflated; every path resolves the concrete binding through
 * R.layout.activity_zitiao_edit.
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

public abstract class ActivityZitiaoEditBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvViewOriginalPic;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageTitleView viewMessageTitle;

  @NonNull
  public final android.widget.TextView tvPrivacy;

  /**
   * rootLayout is an id-mapped ConstraintLayout at slot 4, not the binding's root, which the
   * subclass keeps as a LinearLayout; getRoot() returns the latter.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.TextView tvViewSort;

  @NonNull
  public final android.widget.TextView tvAddMessage;

  @NonNull
  public final android.widget.TextView tvAddDivision;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEditTip;

  @NonNull
  public final android.widget.TextView tvEditTipContent;

  @NonNull
  public final android.widget.TextView tvEditNext;

  @NonNull
  public final android.widget.TextView tvSave;

  @NonNull
  public final android.widget.TextView tvTitleDragToSort;

  @NonNull
  public final android.widget.LinearLayout llBottomOperate;

  /**
   * Parameter order must mirror the subclass's casts of bindings[1] through bindings[14]; most are
   * TextViews, so a reordering would compile and silently swap views.
   */
  protected ActivityZitiaoEditBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvViewOriginalPic
      , com.renvozo.manhattan.widget.message.MessageTitleView viewMessageTitle
      , android.widget.TextView tvPrivacy
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , android.widget.TextView tvViewSort
      , android.widget.TextView tvAddMessage
      , android.widget.TextView tvAddDivision
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , androidx.constraintlayout.widget.ConstraintLayout clEditTip
      , android.widget.TextView tvEditTipContent
      , android.widget.TextView tvEditNext
      , android.widget.TextView tvSave
      , android.widget.TextView tvTitleDragToSort
      , android.widget.LinearLayout llBottomOperate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvViewOriginalPic = tvViewOriginalPic;
    this.viewMessageTitle = viewMessageTitle;
    this.tvPrivacy = tvPrivacy;
    this.rootLayout = rootLayout;
    this.tvViewSort = tvViewSort;
    this.tvAddMessage = tvAddMessage;
    this.tvAddDivision = tvAddDivision;
    this.recyclerview = recyclerview;
    this.clEditTip = clEditTip;
    this.tvEditTipContent = tvEditTipContent;
    this.tvEditNext = tvEditNext;
    this.tvSave = tvSave;
    this.tvTitleDragToSort = tvTitleDragToSort;
    this.llBottomOperate = llBottomOperate;
  }

  @NonNull
  public static ActivityZitiaoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component so the caller need not use the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoEditBinding>inflateInternal(inflater, R.layout.activity_zitiao_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZitiaoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds the returned root, for
    // example via setContentView.
    return ViewDataBinding.<ActivityZitiaoEditBinding>inflateInternal(inflater, R.layout.activity_zitiao_edit, null, false, component);
  }

  public static ActivityZitiaoEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZitiaoEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view tree of this layout instead of inflating a new one, and casts
    // the library's result to this type.
    return (ActivityZitiaoEditBinding)bind(component, view, R.layout.activity_zitiao_edit);
  }
}
