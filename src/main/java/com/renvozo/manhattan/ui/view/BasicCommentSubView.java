/*
 * Wraps the view_basic_comment_sub layout in a ConstraintLayout and exposes its data binding
 * through the public binding field and getBinding, with no data or logic of its own.
 */
package com.renvozo.manhattan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicCommentSubBinding;

public class BasicCommentSubView extends ConstraintLayout {
    public ViewBasicCommentSubBinding binding;

    public BasicCommentSubView(Context context) {
        this(context, null);
    }

    public BasicCommentSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_basic_comment_sub, this);
        // The inflate call returns this view, and the tag identifies the layout to
        // DataBindingUtil.bind, so it is set first.
        view.setTag("layout/view_basic_comment_sub_0");
        binding = DataBindingUtil.bind(view);
    }

    public ViewBasicCommentSubBinding getBinding() {
        return binding;
    }
}
