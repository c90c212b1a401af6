/*
 * Abstract data-binding base for a banner item that keeps a typed reference to its banner
 * ImageView; a concrete subclass finds that view and hands it to the constructor.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AdapterDiscoverBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerImage;

  public AdapterDiscoverBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
  }
}
