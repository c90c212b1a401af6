/*
 * Holds typed references to the views of the view_base_message_content layout and offers static
 * factories that inflate that layout or bind an already inflated one. Every factory ends in the
 * library's inflateInternal or bind with this layout's constant, which yields a binding whose
 * constructor fills the final view fields once. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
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

/**
 * Abstract with a protected constructor, so instances are obtained through the static inflate and
 * bind methods rather than built directly.
 */
public abstract class ViewBaseMessageContentBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.message.voice.MessageVoiceView viewMessageVoiceLeft;

  @NonNull
  public final com.renvozo.manhattan.widget.message.voice.MessageVoiceView viewMessageVoiceRight;

  /**
   * Typed only as View, so anything widget-specific needs a cast first.
   */
  @NonNull
  public final android.view.View messageModel;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageTextView viewMessageTextLeft;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageTextView viewMessageTextRight;

  @NonNull
  public final android.widget.ImageView ivImage;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageVideoView viewMessageVideoLeft;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageVideoView viewMessageVideoRight;

  @NonNull
  public final android.view.View rightContainer;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageTextView textMessageView;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageLinkView linkMessageView;

  @NonNull
  public final com.renvozo.manhattan.widget.message.voice.MessageVoiceView voiceMessageView;

  @NonNull
  public final android.view.View leftContainer;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  /**
   * Typed as plain View, unlike textMessageView, so MessageTextView methods on it need a cast.
   */
  @NonNull
  public final android.view.View secondTextMessageView;

  @NonNull
  public final com.renvozo.manhattan.widget.message.MessageLinkView viewMessageLink;

  @NonNull
  public final android.widget.LinearLayout llMessageRoot;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.FrameLayout relativeContainer;

  @NonNull
  public final android.widget.ImageView ivReject;

  @NonNull
  public final com.renvozo.manhattan.widget.message.RedPackageView viewRedPackage;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the view arguments
   * follow in field order and are stored exactly as given.
   */
  protected ViewBaseMessageContentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.message.voice.MessageVoiceView viewMessageVoiceLeft
      , com.renvozo.manhattan.widget.message.voice.MessageVoiceView viewMessageVoiceRight
      , android.view.View messageModel
      , com.renvozo.manhattan.widget.message.MessageTextView viewMessageTextLeft
      , com.renvozo.manhattan.widget.message.MessageTextView viewMessageTextRight
      , android.widget.ImageView ivImage
      , com.renvozo.manhattan.widget.message.MessageVideoView viewMessageVideoLeft
      , com.renvozo.manhattan.widget.message.MessageVideoView viewMessageVideoRight
      , android.view.View rightContainer
      , com.renvozo.manhattan.widget.message.MessageTextView textMessageView
      , com.renvozo.manhattan.widget.message.MessageLinkView linkMessageView
      , com.renvozo.manhattan.widget.message.voice.MessageVoiceView voiceMessageView
      , android.view.View leftContainer
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar
      , android.view.View secondTextMessageView
      , com.renvozo.manhattan.widget.message.MessageLinkView viewMessageLink
      , android.widget.LinearLayout llMessageRoot
      , android.widget.TextView tvNick
      , android.widget.FrameLayout relativeContainer
      , android.widget.ImageView ivReject
      , com.renvozo.manhattan.widget.message.RedPackageView viewRedPackage) {
    // The base class receives only the component, root and field count; the views are never
    // inspected here, just kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewMessageVoiceLeft = viewMessageVoiceLeft;
    this.viewMessageVoiceRight = viewMessageVoiceRight;
    this.messageModel = messageModel;
    this.viewMessageTextLeft = viewMessageTextLeft;
    this.viewMessageTextRight = viewMessageTextRight;
    this.ivImage = ivImage;
    this.viewMessageVideoLeft = viewMessageVideoLeft;
    this.viewMessageVideoRight = viewMessageVideoRight;
    this.rightContainer = rightContainer;
    this.textMessageView = textMessageView;
    this.linkMessageView = linkMessageView;
    this.voiceMessageView = voiceMessageView;
    this.leftContainer = leftContainer;
    this.ivAvatar = ivAvatar;
    this.secondTextMessageView = secondTextMessageView;
    this.viewMessageLink = viewMessageLink;
    this.llMessageRoot = llMessageRoot;
    this.tvNick = tvNick;
    this.relativeContainer = relativeContainer;
    this.ivReject = ivReject;
    this.viewRedPackage = viewRedPackage;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the inflated layout is not added
   * to it; with true it is added at once.
   */
  @NonNull
  public static ViewBaseMessageContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the global default component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBaseMessageContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates the layout and builds the binding for it, so the returned
    // object already has every view field set.
    return ViewDataBinding.<ViewBaseMessageContentBinding>inflateInternal(inflater, R.layout.view_base_message_content, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root has no container to resolve its layout params against
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ViewBaseMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBaseMessageContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ViewBaseMessageContentBinding>inflateInternal(inflater, R.layout.view_base_message_content, null, false, component);
  }

  /**
   * The view should be the root inflated from view_base_message_content, since the library picks
   * the binding by this layout's constant.
   */
  public static ViewBaseMessageContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBaseMessageContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout's constant.
    return (ViewBaseMessageContentBinding)bind(component, view, R.layout.view_base_message_content);
  }
}
