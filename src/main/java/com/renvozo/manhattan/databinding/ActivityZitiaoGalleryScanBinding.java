/*
 * Gives callers the TopActionBar and RecyclerView of the activity_zitiao_gallery_scan layout as
 * public final fields, set once by the protected constructor. Static inflate methods create the
 * layout, optionally inside a parent, and bind methods wrap a tree already inflated. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones.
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

public abstract class ActivityZitiaoGalleryScanBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  /**
   * Stores the two views as given; the fields are final, so the same instances stay for the
   * binding's life.
   */
  protected ActivityZitiaoGalleryScanBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , androidx.recyclerview.widget.RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topActionBar = topActionBar;
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static ActivityZitiaoGalleryScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoGalleryScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; either way inflateInternal
    // returns the binding built for this layout id.
    return ViewDataBinding.<ActivityZitiaoGalleryScanBinding>inflateInternal(inflater, R.layout.activity_zitiao_gallery_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZitiaoGalleryScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZitiaoGalleryScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityZitiaoGalleryScanBinding>inflateInternal(inflater, R.layout.activity_zitiao_gallery_scan, null, false, component);
  }

  public static ActivityZitiaoGalleryScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZitiaoGalleryScanBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZitiaoGalleryScanBinding)bind(component, view, R.layout.activity_zitiao_gallery_scan);
  }
}
