/*
 * Abstract binding base for a layout with two ConstraintLayout entries and their ImageViews, plus
 * an inner LinearLayout and an arrow view. Its constructor passes only the component, root and
 * field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ViewPopMessageEditActionSelectorBinding extends ViewDataBinding {

    public ViewPopMessageEditActionSelectorBinding(Object _bindingComponent, View _root,
            int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clDelete,
            androidx.constraintlayout.widget.ConstraintLayout clEdit, android.widget.ImageView ivDelete,
            android.widget.ImageView ivEdit, LinearLayout layoutZitiaoSelectorOpt,
            android.view.View viewArrow) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
