/*
 * Exposes the template preview screen's scroll view, title bar and use button as final public
 * fields. The constructor stores each one once, after ViewDataBinding receives the binding
 * component, root and local field count.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public abstract class ActivityHangoutTemplatePreviewBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final HangoutPreviewTitleBar titleBar;

  @NonNull
  public final FrameLayout useButton;

  public ActivityHangoutTemplatePreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView detailsFragment, ScrollView scrollView,
      HangoutPreviewTitleBar titleBar, FrameLayout useButton) {
    // Its subclass passes 0 here, along with views cast from a five-slot array.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.useButton = useButton;
  }
}
