/*
 * Abstract binding base for a layout of three ConstraintLayout entries with ImageViews. It keeps
 * the delete entry and the root options layout as fields. It also offers a static helper that
 * binds an already-inflated view.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class ViewPopCommentActionSelectorBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clDelete;
    @NonNull
    public final LinearLayout optionsLayout;

    public ViewPopCommentActionSelectorBinding(Object _bindingComponent, View _root,
            int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clCopy,
            androidx.constraintlayout.widget.ConstraintLayout clDelete,
            androidx.constraintlayout.widget.ConstraintLayout clReport, android.widget.ImageView ivCopy,
            android.widget.ImageView ivDelete, android.widget.ImageView ivReport,
            LinearLayout layoutZitiaoSelectorOpt, LinearLayout layoutZitiaoSelectorOpt2,
            android.view.View viewTagRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clDelete = clDelete;
        // The layout given as layoutZitiaoSelectorOpt2 is exposed as optionsLayout; the Impl
        // passes the root view in that position.
        this.optionsLayout = layoutZitiaoSelectorOpt2;
    }

    /**
     * Binds an existing view of view_pop_comment_action_selector with the default component and
     * casts the result to this type.
     */
    public static ViewPopCommentActionSelectorBinding bindCommentActionSelector(@NonNull View view) {
        return (ViewPopCommentActionSelectorBinding) bind(DataBindingUtil.getDefaultComponent(),
                view,
                R.layout.view_pop_comment_action_selector);
    }
}
