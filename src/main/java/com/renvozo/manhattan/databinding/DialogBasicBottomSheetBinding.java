/*
 * Abstract data-binding base for a bottom-sheet dialog. It holds final references to the root
 * ConstraintLayout, a MagicIndicator and a ViewPager, an avatar, a close button, a bottom input
 * row with a content TextView, and three plain Views. A concrete subclass locates these views in
 * the inflated layout and passes them through the constructor. The constructor runs once, before
 * any field can be read.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class DialogBasicBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llBottomInput;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View viewBottomSpace;

  @NonNull
  public final View viewTopSpace;

  @NonNull
  public final View viewTouchOutside;

  @NonNull
  public final ViewPager vpContent;

  /**
   * Views arrive in this fixed parameter order, which the subclass must match when it casts its
   * bindings array. A wrong type fails at the cast. Two arguments of the same type in swapped
   * positions would compile and wire the wrong view without any error.
   */
  public DialogBasicBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clOriginalContent, ConstraintLayout rootLayout, MagicIndicator indicator,
      CircleImageView ivAvatar, ImageView ivClose, LinearLayout llBottomInput,
      RelativeLayout rlAvatar, TextView tvContent, TextView tvOriginalContent, TextView tvSend,
      View viewBottomSpace, View viewTopSpace, View viewTouchOutside, ViewPager vpContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.indicator = indicator;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.llBottomInput = llBottomInput;
    this.tvContent = tvContent;
    this.viewBottomSpace = viewBottomSpace;
    this.viewTopSpace = viewTopSpace;
    this.viewTouchOutside = viewTouchOutside;
    this.vpContent = vpContent;
  }
}
