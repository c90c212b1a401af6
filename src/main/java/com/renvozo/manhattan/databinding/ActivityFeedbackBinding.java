/*
 * Exposes the feedback layout's web view and top action bar. Static factories inflate
 * R.layout.activity_feedback or bind to a view of it that is already inflated.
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

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.webview.core.CommonWebView webview;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.webview.core.CommonWebView webview
      , com.renvozo.manhattan.widget.TopActionBar topActionBar) {
    // Both references are final and set only here, in the order web view then top bar, which the
    // subclass's slot table follows.
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
    this.topActionBar = topActionBar;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the placement of the returned root to
    // the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  public static ActivityFeedbackBinding bind(@NonNull View view) {
    // Delegates with the default component. The two-argument overload casts the base result to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
