/*
 * Abstract data-binding base for a chat message row. It holds references to an avatar, a nickname
 * TextView, content containers, a reject icon and an image. It also holds left and right variants
 * of text, voice and video message views, plus a link view and a red-package view. A concrete
 * subclass locates all fifteen views and passes them to the constructor, which assigns each one to
 * its matching final field.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.widget.message.MessageLinkView;
import com.renvozo.manhattan.widget.message.MessageTextView;
import com.renvozo.manhattan.widget.message.MessageVideoView;
import com.renvozo.manhattan.widget.message.RedPackageView;
import com.renvozo.manhattan.widget.message.voice.MessageVoiceView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewBasicMessageContentBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivReject;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final MessageLinkView viewMessageLink;

  /**
   * viewMessageTextLeft and viewMessageTextRight share a type, so only their position in the
   * constructor tells them apart; the same holds for the video and voice pairs.
   */
  @NonNull
  public final MessageTextView viewMessageTextLeft;

  @NonNull
  public final MessageTextView viewMessageTextRight;

  @NonNull
  public final MessageVideoView viewMessageVideoLeft;

  @NonNull
  public final MessageVideoView viewMessageVideoRight;

  @NonNull
  public final MessageVoiceView viewMessageVoiceLeft;

  @NonNull
  public final MessageVoiceView viewMessageVoiceRight;

  @NonNull
  public final RedPackageView viewRedPackage;

  /**
   * Arguments are matched by position, and several of them share a type: two ImageViews, two
   * LinearLayouts, and the three left/right pairs. A subclass that swaps two same-typed arguments
   * compiles and runs but binds the wrong view to each field.
   */
  public ViewBasicMessageContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView avatar, ImageView image, ImageView ivReject,
      LinearLayout llContent, LinearLayout rootLayout, RelativeLayout rlContent, TextView tvNick,
      MessageLinkView viewMessageLink, MessageTextView viewMessageTextLeft,
      MessageTextView viewMessageTextRight, MessageVideoView viewMessageVideoLeft,
      MessageVideoView viewMessageVideoRight, MessageVoiceView viewMessageVoiceLeft,
      MessageVoiceView viewMessageVoiceRight, RedPackageView viewRedPackage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.image = image;
    this.ivReject = ivReject;
    this.llContent = llContent;
    this.rootLayout = rootLayout;
    this.rlContent = rlContent;
    this.tvNick = tvNick;
    this.viewMessageLink = viewMessageLink;
    this.viewMessageTextLeft = viewMessageTextLeft;
    this.viewMessageTextRight = viewMessageTextRight;
    this.viewMessageVideoLeft = viewMessageVideoLeft;
    this.viewMessageVideoRight = viewMessageVideoRight;
    this.viewMessageVoiceLeft = viewMessageVoiceLeft;
    this.viewMessageVoiceRight = viewMessageVoiceRight;
    this.viewRedPackage = viewRedPackage;
  }
}
