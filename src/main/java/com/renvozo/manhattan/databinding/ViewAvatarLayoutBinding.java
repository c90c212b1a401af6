/*
 * Declares the typed handle for the view_avatar_layout layout and exposes five of its views as
 * final fields assigned once in the constructor. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and each bind overload wraps an existing
 * view through ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones. A subclass must supply the five
 * views when it is constructed.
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
 * Abstract, so a subclass built for this layout supplies the views.
 */
public abstract class ViewAvatarLayoutBinding extends ViewDataBinding {
  /**
   * Typed as CircleImageView from the de.hdodenhof.circleimageview library, so that library must
   * be on the classpath.
   */
  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  /**
   * Holds the layout's ImageView that a subclass passes in as pendantImage.
   */
  @NonNull
  public final android.widget.ImageView pendantImage;

  /**
   * Typed as plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final android.view.View ringView;

  /**
   * A FrameLayout, kept separate from winnerCountText so the container and its text can be handled
   * independently.
   */
  @NonNull
  public final android.widget.FrameLayout winnerCountLayout;

  /**
   * The TextView the subclass passes in last of the five constructor arguments.
   */
  @NonNull
  public final android.widget.TextView winnerCountText;

  /**
   * The argument order must match the field order: the subclass passes the avatar, pendant, ring,
   * count layout and count text in exactly this sequence.
   */
  protected ViewAvatarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar
      , android.widget.ImageView pendantImage
      , android.view.View ringView
      , android.widget.FrameLayout winnerCountLayout
      , android.widget.TextView winnerCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.pendantImage = pendantImage;
    this.ringView = ringView;
    this.winnerCountLayout = winnerCountLayout;
    this.winnerCountText = winnerCountText;
  }

  @NonNull
  public static ViewAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root, while root still supplies
    // layout parameters.
    return ViewDataBinding.<ViewAvatarLayoutBinding>inflateInternal(inflater, R.layout.view_avatar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the view comes back unattached and without parent layout
    // parameters.
    return ViewDataBinding.<ViewAvatarLayoutBinding>inflateInternal(inflater, R.layout.view_avatar_layout, null, false, component);
  }

  public static ViewAvatarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewAvatarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being inflated from view_avatar_layout, since
    // ViewDataBinding.bind chooses the binding class by that layout id.
    return (ViewAvatarLayoutBinding)bind(component, view, R.layout.view_avatar_layout);
  }
}
