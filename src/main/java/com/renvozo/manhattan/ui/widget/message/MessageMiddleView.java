/*
 * A FrameLayout that inflates view_message_middle into itself and exposes its text view and two
 * line views as public fields, which callers fill and show or hide. All three constructors funnel
 * into the last, so XML and code creation end up with the same children.
 */
package com.renvozo.manhattan.ui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class MessageMiddleView extends FrameLayout {

    public TextView contentView;

    public View lineView1;

    public View lineView2;


    public MessageMiddleView(@NonNull Context context) {
        this(context, null);
    }

    public MessageMiddleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageMiddleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root attaches the layout's views directly, so the lookups below search
        // this view's new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_message_middle, this);
        contentView = rootView.findViewById(R.id.tv_content);
        lineView1 = rootView.findViewById(R.id.view_line_1);
        lineView2 = rootView.findViewById(R.id.view_line_2);
    }
}
