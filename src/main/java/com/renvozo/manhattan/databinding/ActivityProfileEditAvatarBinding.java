/*
 * Base binding for the avatar edit screen: the constructor keeps the CropImageView and
 * TopActionBar from a subclass as final fields and passes the root and local field count to
 * ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityProfileEditAvatarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.renvozo.manhattan.widget.CropImageView ivCrop;
    @NonNull
    public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

    public ActivityProfileEditAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.renvozo.manhattan.widget.CropImageView ivCrop, com.renvozo.manhattan.widget.TopActionBar topActionBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCrop = ivCrop;
        this.topActionBar = topActionBar;
    }

}
