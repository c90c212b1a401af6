/*
 * Base data binding that holds the cover image, the play icon and the duration text of a video
 * message layout as final fields. A subclass maps them from the inflated tree and passes them to
 * this constructor.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageVideoRightBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final TextView tvVideoDuration;

  protected ViewMessageVideoRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivVideoCover, ImageView ivVideoPlay, TextView tvVideoDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVideoCover = ivVideoCover;
    this.ivVideoPlay = ivVideoPlay;
    this.tvVideoDuration = tvVideoDuration;
  }
}
