/*
 * Declares the handles for the settings screen: a version text, nine setting rows typed as plain
 * View, and the top action bar. Each is assigned once in the constructor and marked non-null.
 * Because the rows are plain View, only View methods are reachable without a cast. Static
 * factories inflate activity_setting or bind an existing view through ViewDataBinding, with the
 * short overloads using DataBindingUtil's default component.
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

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvVersion;

  /**
   * Typed as View, so the row's actual widget class is not exposed here.
   */
  @NonNull
  public final android.view.View layoutEditInfo;

  @NonNull
  public final android.view.View layoutFeedback;

  @NonNull
  public final android.view.View layoutAccountManager;

  @NonNull
  public final android.view.View layoutRecommend;

  @NonNull
  public final android.view.View layoutPrivacy;

  @NonNull
  public final android.view.View layoutAgreement;

  @NonNull
  public final android.view.View layoutNoticeManager;

  @NonNull
  public final android.view.View layoutClearCache;

  @NonNull
  public final android.view.View layoutLogout;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  /**
   * The eleven view arguments must arrive in this order, and the subclass passes bindings slots 1
   * to 11 in the same order.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvVersion
      , android.view.View layoutEditInfo
      , android.view.View layoutFeedback
      , android.view.View layoutAccountManager
      , android.view.View layoutRecommend
      , android.view.View layoutPrivacy
      , android.view.View layoutAgreement
      , android.view.View layoutNoticeManager
      , android.view.View layoutClearCache
      , android.view.View layoutLogout
      , com.renvozo.manhattan.widget.TopActionBar topActionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvVersion = tvVersion;
    this.layoutEditInfo = layoutEditInfo;
    this.layoutFeedback = layoutFeedback;
    this.layoutAccountManager = layoutAccountManager;
    this.layoutRecommend = layoutRecommend;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutAgreement = layoutAgreement;
    this.layoutNoticeManager = layoutNoticeManager;
    this.layoutClearCache = layoutClearCache;
    this.layoutLogout = layoutLogout;
    this.topActionBar = topActionBar;
  }

  /**
   * Inflates into the given parent for layout parameters, attaching only when attachToRoot is
   * true.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  /**
   * Inflates detached with no parent, so the returned root has no container layout parameters yet.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  /**
   * The view must come from activity_setting, since the two-argument form casts the result to this
   * type.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
