/*
 * Holds the hangout template screen's app bar, back button, category list, collapsing layout,
 * create button, template list, title and title bar as final public fields. The constructor hands
 * the binding component, root and local field count to ViewDataBinding, then stores each view
 * exactly as passed.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateCategoryRecyclerView;

public abstract class ActivityHangoutTemplateBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as the app's HangoutTemplateCategoryRecyclerView rather than a plain RecyclerView, so
   * callers can use its own methods without a cast.
   */
  @NonNull
  public final HangoutTemplateCategoryRecyclerView categoryList;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final FrameLayout createButton;

  @NonNull
  public final RecyclerView templateList;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  public ActivityHangoutTemplateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageButton backButton,
      HangoutTemplateCategoryRecyclerView categoryList,
      CollapsingToolbarLayout collapsingLayout, FrameLayout createButton,
      TextView subtitleText, RecyclerView templateList, TextView title,
      ConstraintLayout titleBar, TextView titleText) {
    // Its subclass passes 0 local fields and views cast from an eleven-slot array.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backButton = backButton;
    this.categoryList = categoryList;
    this.collapsingLayout = collapsingLayout;
    this.createButton = createButton;
    this.templateList = templateList;
    this.title = title;
    this.titleBar = titleBar;
  }
}
