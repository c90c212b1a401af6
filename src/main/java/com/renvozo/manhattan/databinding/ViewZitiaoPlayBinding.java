/*
 * Holds typed references to the views of the view_zitiao_play layout and offers static factories
 * to inflate it or bind an existing tree. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to deprecated overloads that call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.view_zitiao_play.
 * ViewZitiaoPlayBindingImpl resolves the views and passes them to the protected constructor, which
 * stores each in a final field.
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

public abstract class ViewZitiaoPlayBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View endLayout;

  @NonNull
  public final android.view.View pauseLayout;

  @NonNull
  public final android.view.View resumeView;

  @NonNull
  public final android.view.View loadingLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView musicButton;

  @NonNull
  public final android.widget.TextView speedButton;

  @NonNull
  public final android.widget.TextView replayButton;

  @NonNull
  public final android.view.View pauseView;

  @NonNull
  public final android.view.View playView;

  @NonNull
  public final android.widget.TextView openDetailButton;

  @NonNull
  public final android.view.View backgroundLayout;

  /**
   * Takes the base-class arguments followed by thirteen views in field order. Seven of them are
   * plain View and four are TextView, so a swapped argument of the same type compiles but binds
   * the wrong view.
   */
  protected ViewZitiaoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.view.View endLayout
      , android.view.View pauseLayout
      , android.view.View resumeView
      , android.view.View loadingLayout
      , androidx.recyclerview.widget.RecyclerView recyclerView
      , android.widget.ProgressBar progressBar
      , android.widget.TextView musicButton
      , android.widget.TextView speedButton
      , android.widget.TextView replayButton
      , android.view.View pauseView
      , android.view.View playView
      , android.widget.TextView openDetailButton
      , android.view.View backgroundLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endLayout = endLayout;
    this.pauseLayout = pauseLayout;
    this.resumeView = resumeView;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.musicButton = musicButton;
    this.speedButton = speedButton;
    this.replayButton = replayButton;
    this.pauseView = pauseView;
    this.playView = playView;
    this.openDetailButton = openDetailButton;
    this.backgroundLayout = backgroundLayout;
  }

  /**
   * Uses the default component and delegates to the four-argument overload.
   */
  @NonNull
  public static ViewZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates view_zitiao_play with root supplying layout parameters, and adds the tree to root
   * only when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static ViewZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewZitiaoPlayBinding>inflateInternal(inflater, R.layout.view_zitiao_play, root, attachToRoot, component);
  }

  /**
   * Parentless inflation with the default component.
   */
  @NonNull
  public static ViewZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and false, so the returned tree is detached and has no parent-derived
   * layout parameters.
   */
  @NonNull
  @Deprecated
  public static ViewZitiaoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewZitiaoPlayBinding>inflateInternal(inflater, R.layout.view_zitiao_play, null, false, component);
  }

  /**
   * Binds a view already inflated from view_zitiao_play, using the default component.
   */
  public static ViewZitiaoPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves the binding for view under R.layout.view_zitiao_play and casts it to this type.
   */
  @Deprecated
  public static ViewZitiaoPlayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewZitiaoPlayBinding)bind(component, view, R.layout.view_zitiao_play);
  }
}
