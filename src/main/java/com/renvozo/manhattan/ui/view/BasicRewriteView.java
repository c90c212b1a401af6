/*
 * Wraps the view_basic_rewrite layout in a RelativeLayout and exposes its data binding through the
 * binding field and getBinding, with no other behavior.
 */
package com.renvozo.manhattan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicRewriteBinding;

public class BasicRewriteView extends RelativeLayout {
    public ViewBasicRewriteBinding binding;

    public BasicRewriteView(Context context) {
        this(context, null);
    }

    public BasicRewriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_basic_rewrite, this);
        // The tag is set before bind because data binding finds the binding class from this layout
        // tag.
        view.setTag("layout/view_basic_rewrite_0");
        binding = DataBindingUtil.bind(view);
    }

    public ViewBasicRewriteBinding getBinding() {
        return binding;
    }
}
