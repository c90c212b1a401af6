/*
 * A custom ConstraintLayout that inflates a comment sub-layout into itself. It exposes the
 * resulting data binding through a public field and a getter.
 */
package com.renvozo.manhattan.widget.vip;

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

    public ViewBasicCommentSubBinding getBinding() {
        return binding;
    }

    public BasicCommentSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a non-null root, inflate attaches the layout to this view and returns this view
        // itself, so the tag and the binding below apply to this ConstraintLayout.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_basic_comment_sub, this);
        view.setTag("layout/view_basic_comment_sub_0");
        binding = DataBindingUtil.bind(view);
    }

}
