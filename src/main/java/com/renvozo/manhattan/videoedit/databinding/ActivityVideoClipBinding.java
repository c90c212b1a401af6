/*
 * Gives typed access to the views of the video clip screen's layout, with one final field per view
 * and a set of static factories. Every inflate and bind overload ends in ViewDataBinding with
 * R.layout.activity_video_clip. The overloads without a component pass DataBindingUtil's default
 * one.
 */
package com.renvozo.manhattan.videoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.videoedit.R;

public abstract class ActivityVideoClipBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.videoedit.clip.VideoClipLayout layoutVideoClip;

  @NonNull
  public final android.widget.LinearLayout llTitleBar;

  @NonNull
  public final android.widget.RelativeLayout rlBack;

  @NonNull
  public final android.widget.RelativeLayout rlFinish;

  @NonNull
  public final android.widget.TextView tvClipLength;

  @NonNull
  public final android.widget.VideoView videoView;

  protected ActivityVideoClipBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.videoedit.clip.VideoClipLayout layoutVideoClip
      , android.widget.LinearLayout llTitleBar
      , android.widget.RelativeLayout rlBack
      , android.widget.RelativeLayout rlFinish
      , android.widget.TextView tvClipLength
      , android.widget.VideoView videoView) {
    // The superclass takes the binding component, the root view and the count of observed local
    // fields. The view fields below are final, so they are set only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutVideoClip = layoutVideoClip;
    this.llTitleBar = llTitleBar;
    this.rlBack = rlBack;
    this.rlFinish = rlFinish;
    this.tvClipLength = tvClipLength;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with DataBindingUtil's default component, so callers
    // need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoClipBinding>inflateInternal(inflater, R.layout.activity_video_clip, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same layout, but with no parent and no attaching, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<ActivityVideoClipBinding>inflateInternal(inflater, R.layout.activity_video_clip, null, false, component);
  }

  public static ActivityVideoClipBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, again with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoClipBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the superclass bind is cast to this binding type for the activity_video_clip
    // layout.
    return (ActivityVideoClipBinding)bind(component, view, R.layout.activity_video_clip);
  }
}
