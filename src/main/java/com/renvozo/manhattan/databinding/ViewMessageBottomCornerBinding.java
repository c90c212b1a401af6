/*
 * Abstract binding base for a layout with one line view; its constructor forwards the component,
 * root and field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageBottomCornerBinding extends ViewDataBinding {

    public ViewMessageBottomCornerBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
