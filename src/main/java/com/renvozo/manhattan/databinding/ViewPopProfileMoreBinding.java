/*
 * Abstract binding base for a layout with two ConstraintLayout entries and their ImageViews. It
 * keeps both entries as fields and offers a static helper that binds an inflated view of
 * view_pop_profile_more.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class ViewPopProfileMoreBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clPullBlack;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clReport;

    public ViewPopProfileMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout clPullBlack,
            androidx.constraintlayout.widget.ConstraintLayout clReport, android.widget.ImageView ivPullBlack,
            android.widget.ImageView ivReport) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clPullBlack = clPullBlack;
        this.clReport = clReport;
    }

    /**
     * Uses the default binding component for view_pop_profile_more and casts the returned binding
     * to this type.
     */
    public static ViewPopProfileMoreBinding bindProfileMore(@NonNull View view) {
        return (ViewPopProfileMoreBinding) bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.view_pop_profile_more);
    }
}
