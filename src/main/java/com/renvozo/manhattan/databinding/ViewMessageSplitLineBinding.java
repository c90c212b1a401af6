/*
 * Abstract binding base for a layout with a SwitchButton and two text views; its constructor
 * forwards only the component, root view and local field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewMessageSplitLineBinding extends ViewDataBinding {

    public ViewMessageSplitLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.kyleduo.switchbutton.SwitchButton switchButton, android.widget.TextView tvConvert,
            android.widget.TextView tvIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
