/*
 * Renders a centered text message: the constructor inflates view_message_middle into this
 * FrameLayout and exposes its two line views as public fields so callers can show or hide them.
 */
package com.renvozo.groupdating.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.groupdating.R;

/**
 * 居中文字消息View
 */
public class MessageMiddleView extends FrameLayout {

    public View firstLine;
    public View secondLine;

    public MessageMiddleView(@NonNull Context context) {
        this(context, null);
    }

    public MessageMiddleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageMiddleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout to this view, so root is this view
        // itself and the lookups below search its new children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_message_middle, this);
        TextView contentView = root.findViewById(R.id.tv_content);
        firstLine = root.findViewById(R.id.view_line_1);
        secondLine = root.findViewById(R.id.view_line_2);
    }

}
