/*
 * Shows a text message bubble on the left or right side. The side comes from the first
 * MessageTextView styleable attribute at construction, or from setMessagePosition later. Either
 * way inflateViews rebuilds the children and refreshes the public view fields, so tint, text color
 * and note must be set after the last rebuild. A focus listener and a text watcher are held for
 * callers through their getters and setters.
 */
package com.renvozo.groupdating.widget.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.groupdating.R;
import com.renvozo.manhattan.widget.message.SpanTextView;

/**
 * 文字消息show View
 */
public class MessageTextView extends FrameLayout {

    public SpanTextView contentView;
    public FrameLayout cornerLayout;
    public ConstraintLayout noteLayout;
    public TextView noteView;
    public ConstraintLayout messageLayout;

    /**
     * Layout side code: "1" selects the right-hand layout, while "0" and any other value select
     * the left-hand one.
     */
    public String position;
    public OnFocusChangeListener focusChangeListener;
    public TextWatcher textWatcher;

    public MessageTextView(@NonNull Context context) {
        this(context, null);
    }

    public MessageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageTextView);
        position = a.getString(0);
        a.recycle();
        // A missing attribute gives null, which also falls back to "0", so the switch in
        // inflateViews never receives null.
        if (TextUtils.isEmpty(position)) {
            position = "0";
        }
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        // Clearing first keeps a second call from stacking a new bubble on the old one; views
        // fetched before the call are detached afterwards.
        removeAllViews();
        View root;
        switch (position) {
            case "1":
                root = LayoutInflater.from(context).inflate(R.layout.view_message_text_right, this);
                break;
            case "0":
            default:
                root = LayoutInflater.from(context).inflate(R.layout.view_message_text_left, this);
                break;
        }
        contentView = root.findViewById(R.id.tv_message);
        cornerLayout = root.findViewById(R.id.fl_corner);
        noteLayout = root.findViewById(R.id.cl_note);
        noteView = root.findViewById(R.id.tv_note);
        messageLayout = root.findViewById(R.id.cl_message);
        ConstraintLayout optionLayout = root.findViewById(R.id.cl_message_top);
    }

    public OnFocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setBackgroundFilter(@ColorInt int colorFilter) {
        // SRC_IN keeps each background's shape and replaces its color, so corner and body get the
        // same tint; both layouts need a background, or getBackground returns null.
        cornerLayout.getBackground().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        messageLayout.getBackground().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
    }

    public void setFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setMessagePosition(boolean left) {
        // true maps to "0" (left) and false to "1" (right); the rebuild drops any tint, text color
        // or note set earlier.
        this.position = left ? "0" : "1";
        inflateViews(getContext());
    }

    public void setNote(@Nullable String note) {
        // Null and empty notes both hide the note row and clear its text; any other string shows
        // it.
        noteLayout.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
        this.noteView.setText(TextUtils.isEmpty(note) ? "" : note);
    }

    public void setTextColor(@ColorInt int colorFilter) {
        contentView.setTextColor(colorFilter);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
