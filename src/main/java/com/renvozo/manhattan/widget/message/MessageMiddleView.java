/*
 * Inflates the middle row layout into this frame and keeps references to its children so callers
 * can set text, icons and line visibility directly, with no logic of its own.
 */
package com.renvozo.manhattan.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

/**
 * Message row holding a content text, an icon, an arrow and two line views, all inflated from view_message_middle.
 */
public class MessageMiddleView extends FrameLayout {

    public TextView contentText;

    public View firstLine;

    public View secondLine;

    public ImageView iconView;

    public ImageView arrowView;

    public MessageMiddleView(@NonNull Context context) {
        this(context, null);
    }

    public MessageMiddleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageMiddleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout and returns this view, so each
        // findViewById searches the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_middle, this);
        contentText = view.findViewById(R.id.tv_content);
        firstLine = view.findViewById(R.id.view_line_1);
        secondLine = view.findViewById(R.id.view_line_2);
        iconView = view.findViewById(R.id.iv_icon);
        arrowView = view.findViewById(R.id.iv_arrow);
    }
}
