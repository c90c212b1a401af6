/*
 * Base binding for an app bar layout. Its constructor takes an avatar view and three text views,
 * and forwards the binding component, root and observable-field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewZitiaoDetialAppBarLayoutBinding extends ViewDataBinding {
  public ViewZitiaoDetialAppBarLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView avatarView, TextView followText, TextView nickText,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
