/*
 * Typed holder for the activity_user_champion layout, exposing six final views: a count text, a
 * RecyclerView, a back button image, nickname and uid texts, and a CircleImageView avatar. Static
 * factories either inflate the layout or wrap an existing root, and every path reaches a
 * ViewDataBinding helper with this layout id. The concrete subclass passes the views to the
 * constructor, which stores each one once.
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

public abstract class ActivityUserChampionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCounts;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvUid;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  /**
   * The subclass casts bindings[1] to bindings[6] in exactly this parameter order, so tvCounts
   * must stay first and ivAvatar last unless both sides change together.
   */
  protected ActivityUserChampionBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvCounts
      , androidx.recyclerview.widget.RecyclerView recyclerview
      , android.widget.ImageView backButton
      , android.widget.TextView tvNick
      , android.widget.TextView tvUid
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCounts = tvCounts;
    this.recyclerview = recyclerview;
    this.backButton = backButton;
    this.tvNick = tvNick;
    this.tvUid = tvUid;
    this.ivAvatar = ivAvatar;
  }

  /**
   * Uses the default component. If root is null, attachToRoot is ignored and the view is returned
   * without parent layout params.
   */
  @NonNull
  public static ActivityUserChampionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes an explicit component, typed as Object, straight through to inflateInternal along with
   * this layout's id.
   */
  @NonNull
  @Deprecated
  public static ActivityUserChampionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserChampionBinding>inflateInternal(inflater, R.layout.activity_user_champion, root, attachToRoot, component);
  }

  /**
   * Inflates detached, the same as passing a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityUserChampionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserChampionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserChampionBinding>inflateInternal(inflater, R.layout.activity_user_champion, null, false, component);
  }

  /**
   * Wraps an already inflated root of this layout rather than creating views; the helper's result
   * is cast to this type.
   */
  public static ActivityUserChampionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserChampionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserChampionBinding)bind(component, view, R.layout.activity_user_champion);
  }
}
