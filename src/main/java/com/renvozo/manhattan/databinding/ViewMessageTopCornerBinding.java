/*
 * Abstract binding base for a layout with one line view; the constructor forwards the component,
 * root view and field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageTopCornerBinding extends ViewDataBinding {

    public ViewMessageTopCornerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
