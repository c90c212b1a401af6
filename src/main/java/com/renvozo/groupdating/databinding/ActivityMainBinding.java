/*
 * Holds the nine views of the home screen layout as public final fields. The constructor takes
 * them in layout order after the two values it passes to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Home screen of groupdating: title bar (avatar, city title, match balance and message buttons with their badges) over the match fragment container.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final RoundedImageView ivUserAvatar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivMatchBalance;

  @NonNull
  public final TextView tvMatchBalanceBadge;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final TextView tvMessageCountBadge;

  /**
   * Typed as plain View, so callers must cast it to reach anything beyond View methods.
   */
  @NonNull
  public final View bottomNavigation;

  /**
   * The constructor is protected, so only a subclass in this package or beyond can create it. The
   * views arrive in the same order as slots 1 to 9 in the Impl table.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer,
      LinearLayout topBar,
      RoundedImageView ivUserAvatar,
      TextView tvTitle,
      ImageView ivMatchBalance,
      TextView tvMatchBalanceBadge,
      ImageView ivMessage,
      TextView tvMessageCountBadge,
      View bottomNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.topBar = topBar;
    this.ivUserAvatar = ivUserAvatar;
    this.tvTitle = tvTitle;
    this.ivMatchBalance = ivMatchBalance;
    this.tvMatchBalanceBadge = tvMatchBalanceBadge;
    this.ivMessage = ivMessage;
    this.tvMessageCountBadge = tvMessageCountBadge;
    this.bottomNavigation = bottomNavigation;
  }
}
