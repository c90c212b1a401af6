/*
 * Gives the hangout edit preview screen's scroll view and preview title bar as final public
 * fields. They are assigned once in the constructor, after ViewDataBinding receives the binding
 * component, root and local field count.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public abstract class ActivityHangoutEditPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final HangoutPreviewTitleBar titleBar;

  public ActivityHangoutEditPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView detailsFragment, ScrollView scrollView,
      HangoutPreviewTitleBar titleBar) {
    // Its subclass calls this with a local field count of 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.titleBar = titleBar;
  }
}
