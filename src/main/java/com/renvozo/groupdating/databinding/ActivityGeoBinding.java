/*
 * Holds the title bar and the IndexableLayout, an indexed list, of the geo screen's layout as
 * final references, which ActivityGeoBindingImpl maps from the inflated tree.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityGeoBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.groupdating.widget.CommonTitleBar titleBar;

  @NonNull
  public final me.yokeyword.indexablerv.IndexableLayout indexableData;

  public ActivityGeoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.renvozo.groupdating.widget.CommonTitleBar titleBar,
      me.yokeyword.indexablerv.IndexableLayout indexableData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.indexableData = indexableData;
  }
}
