/*
 * Holds final references to the twenty-two id-bearing views of the publish layout, and offers
 * factory methods that inflate R.layout.activity_zitiao_publish or bind an existing root of it. A
 * subclass looks the views up and passes each one, already cast, to the protected constructor.
 * That constructor hands the root and field count to ViewDataBinding and then stores the views in
 * parameter order. Overloads without a component argument fill in DataBindingUtil's default
 * component and forward to the deprecated overloads that do the work.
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

public abstract class ActivityZitiaoPublishBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clStatus;

  @NonNull
  public final android.widget.TextView tvStatus;

  @NonNull
  public final android.widget.TextView tvStatusDes;

  @NonNull
  public final android.widget.TextView tvStatusAction;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMessage;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvHorizontalPreview;

  @NonNull
  public final android.widget.TextView tvMusic;

  @NonNull
  public final android.widget.ImageView ivMusicDelete;

  @NonNull
  public final android.widget.TextView tvVisibleRange;

  /**
   * Typed only as View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final android.view.View toolbarLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTopic;

  @NonNull
  public final android.widget.LinearLayout llHashtag;

  /**
   * Declared as the app's RichEditText rather than android.widget.EditText, so callers get that
   * class's methods directly.
   */
  @NonNull
  public final com.renvozo.manhattan.widget.richedittext.RichEditText edInput;

  @NonNull
  public final android.widget.ImageView ivOriginalImage;

  @NonNull
  public final android.widget.TextView tvIvOriginalImageWatch;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar titleBar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

  /**
   * The only field here whose type comes from the Material Components library.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  /**
   * Also a plain View, like toolbarLayout; its concrete class is whatever the layout declares
   * under that id.
   */
  @NonNull
  public final android.view.View ctlVisibleRange;

  @NonNull
  public final android.widget.LinearLayout llMusicSelect;

  @NonNull
  public final android.widget.TextView tvEnterEdit;

  @NonNull
  public final android.widget.TextView tvBetterEffectTips;

  /**
   * Parameter order must match the subclass's call, which passes bindings[1] through bindings[22]
   * in sequence. Two parameters of the same type in swapped positions would compile but bind the
   * wrong view, as with the three TextViews after clStatus.
   */
  protected ActivityZitiaoPublishBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.constraintlayout.widget.ConstraintLayout clStatus
      , android.widget.TextView tvStatus
      , android.widget.TextView tvStatusDes
      , android.widget.TextView tvStatusAction
      , androidx.recyclerview.widget.RecyclerView rvMessage
      , androidx.recyclerview.widget.RecyclerView rvHorizontalPreview
      , android.widget.TextView tvMusic
      , android.widget.ImageView ivMusicDelete
      , android.widget.TextView tvVisibleRange
      , android.view.View toolbarLayout
      , androidx.recyclerview.widget.RecyclerView rvTopic
      , android.widget.LinearLayout llHashtag
      , com.renvozo.manhattan.widget.richedittext.RichEditText edInput
      , android.widget.ImageView ivOriginalImage
      , android.widget.TextView tvIvOriginalImageWatch
      , com.renvozo.manhattan.widget.TopActionBar titleBar
      , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
      , com.google.android.material.appbar.AppBarLayout appBarLayout
      , android.view.View ctlVisibleRange
      , android.widget.LinearLayout llMusicSelect
      , android.widget.TextView tvEnterEdit
      , android.widget.TextView tvBetterEffectTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clStatus = clStatus;
    this.tvStatus = tvStatus;
    this.tvStatusDes = tvStatusDes;
    this.tvStatusAction = tvStatusAction;
    this.rvMessage = rvMessage;
    this.rvHorizontalPreview = rvHorizontalPreview;
    this.tvMusic = tvMusic;
    this.ivMusicDelete = ivMusicDelete;
    this.tvVisibleRange = tvVisibleRange;
    this.toolbarLayout = toolbarLayout;
    this.rvTopic = rvTopic;
    this.llHashtag = llHashtag;
    this.edInput = edInput;
    this.ivOriginalImage = ivOriginalImage;
    this.tvIvOriginalImageWatch = tvIvOriginalImageWatch;
    this.titleBar = titleBar;
    this.constraintLayout = constraintLayout;
    this.appBarLayout = appBarLayout;
    this.ctlVisibleRange = ctlVisibleRange;
    this.llMusicSelect = llMusicSelect;
    this.tvEnterEdit = tvEnterEdit;
    this.tvBetterEffectTips = tvBetterEffectTips;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static ActivityZitiaoPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoPublishBinding>inflateInternal(inflater, R.layout.activity_zitiao_publish, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller adds the returned root to a view
   * tree itself.
   */
  @NonNull
  public static ActivityZitiaoPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoPublishBinding>inflateInternal(inflater, R.layout.activity_zitiao_publish, null, false, component);
  }

  /**
   * The view passed in must be the root of an inflated publish layout; the default component is
   * supplied as for inflate.
   */
  public static ActivityZitiaoPublishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZitiaoPublishBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZitiaoPublishBinding)bind(component, view, R.layout.activity_zitiao_publish);
  }
}
