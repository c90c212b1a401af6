/*
 * Exposes the settings screen's views as final fields: the title bar, the version text and six
 * tappable rows, from account detail to logout. A subclass constructor passes in the views it has
 * found, and the base class only stores them.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.groupdating.widget.CommonTitleBar titleBar;

  @NonNull
  public final android.widget.TextView tvVersion;

  @NonNull
  public final android.widget.RelativeLayout rlAccountDetail;

  @NonNull
  public final android.widget.RelativeLayout rlFaq;

  @NonNull
  public final android.widget.RelativeLayout rlUserProtocol;

  @NonNull
  public final android.widget.RelativeLayout rlPrivacyPolicy;

  @NonNull
  public final android.widget.RelativeLayout rlClearCache;

  @NonNull
  public final android.widget.RelativeLayout rlLogout;

  /**
   * A subclass must pass the rows in this order. All six rows share one type, so swapping two of
   * them, such as rlFaq and rlLogout, still compiles but fills the wrong fields.
   */
  public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.renvozo.groupdating.widget.CommonTitleBar titleBar,
      android.widget.TextView tvVersion,
      android.widget.RelativeLayout rlAccountDetail,
      android.widget.RelativeLayout rlFaq,
      android.widget.RelativeLayout rlUserProtocol,
      android.widget.RelativeLayout rlPrivacyPolicy,
      android.widget.RelativeLayout rlClearCache,
      android.widget.RelativeLayout rlLogout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvVersion = tvVersion;
    this.rlAccountDetail = rlAccountDetail;
    this.rlFaq = rlFaq;
    this.rlUserProtocol = rlUserProtocol;
    this.rlPrivacyPolicy = rlPrivacyPolicy;
    this.rlClearCache = rlClearCache;
    this.rlLogout = rlLogout;
  }
}
