/*
 * Holds the title bar and the CommonWebView of the feedback page's layout as final references,
 * which ActivityFeedbackBindingImpl maps from the inflated tree.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.groupdating.widget.CommonTitleBar titleBar;

  @NonNull
  public final com.renvozo.webview.core.CommonWebView webView;

  public ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.renvozo.groupdating.widget.CommonTitleBar titleBar,
      com.renvozo.webview.core.CommonWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.webView = webView;
  }
}
