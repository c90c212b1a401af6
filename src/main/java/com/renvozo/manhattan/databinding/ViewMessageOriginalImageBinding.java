/*
 * Abstract binding base for a layout with one ImageView; its constructor hands the component, root
 * view and local field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageOriginalImageBinding extends ViewDataBinding {

    public ViewMessageOriginalImageBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivOriginalImage) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
