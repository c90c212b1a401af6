/*
 * Abstract binding base for a layout with four ConstraintLayout entries, four ImageViews, an inner
 * LinearLayout and a tag view. Its constructor forwards only the component, root view and local
 * field count to ViewDataBinding; none of the views are kept as fields here.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ViewPopMessageActionSelectorBinding extends ViewDataBinding {

    public ViewPopMessageActionSelectorBinding(Object _bindingComponent, View _root,
            int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clComment,
            androidx.constraintlayout.widget.ConstraintLayout clCopy,
            androidx.constraintlayout.widget.ConstraintLayout clRewrite,
            androidx.constraintlayout.widget.ConstraintLayout clSearch,
            android.widget.ImageView ivComment, android.widget.ImageView ivCopy,
            android.widget.ImageView ivRewrite, android.widget.ImageView ivSearch,
            LinearLayout layoutZitiaoSelectorOpt, android.view.View viewTag) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
