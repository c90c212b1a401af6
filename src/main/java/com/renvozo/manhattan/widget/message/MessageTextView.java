/*
 * Text message bubble that inflates either a left or a right layout depending on messagePosition,
 * where "1" means right and anything else means left. The position comes from the XML attribute,
 * or from setMessagePosition. A SpanTextView for display and an EditText for editing share the
 * bubble. setupEditor picks which one is visible and wires the text watcher and focus listener;
 * setEditContent fills the editor only while editable is true. inflateView replaces every child
 * and looks all fields up again, so after a position change the caller must repeat setupEditor,
 * setNote, setTextColor and setBackgroundFilter, because the watcher and listener stay only in
 * fields.
 */
package com.renvozo.manhattan.widget.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.StringUtils;

public class MessageTextView extends FrameLayout {

    /**
     * 消息背景填充色
     */
    public ConstraintLayout messageLayout;

    /**
     * 三角填充色
     */
    public FrameLayout cornerLayout;

    /**
     * 消息文本
     */
    public SpanTextView messageText;

    /**
     * 编辑框
     */
    public EditText messageEdit;

    /**
     * 消息备注
     */
    public ConstraintLayout noteLayout;

    /**
     * 备注内容
     */
    public TextView noteText;

    /**
     * 是否可编辑
     */
    public boolean editable;

    /**
     * 布局位置
     */
    public String messagePosition;

    /**
     * 文本变化监听
     */
    public TextWatcher textWatcher;

    /**
     * 文本焦点变化监听
     */
    public OnFocusChangeListener focusChangeListener;

    public MessageTextView(@NonNull Context context) {
        this(context, null);
    }

    public MessageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MessageTextView);
        // Index 0 is the first attribute of the MessageTextView styleable; it is null when the
        // attribute is not set.
        messagePosition = array.getString(0);
        // The TypedArray must be recycled once it has been read.
        array.recycle();
        // 默认 0 左侧
        if (TextUtils.isEmpty(messagePosition)) {
            messagePosition = "0";
        }
        inflateView(context);
    }

    public final void inflateView(Context context) {
        // Clearing first means a repeat call swaps the layout rather than stacking a second one
        // under it.
        removeAllViews();
        View view;
        // Any value other than "1", including an unexpected string, falls through to the left
        // layout.
        switch (messagePosition) {
            case "1":
                view = LayoutInflater.from(context).inflate(R.layout.view_message_text_right, this);
                break;
            case "0":
            default:
                view = LayoutInflater.from(context).inflate(R.layout.view_message_text_left, this);
        }
        // 三角
        cornerLayout = view.findViewById(R.id.fl_corner);
        // 文本
        messageText = view.findViewById(R.id.tv_message);
        messageEdit = view.findViewById(R.id.tv_message_edit);
        // 备注
        noteLayout = view.findViewById(R.id.cl_note);
        noteText = view.findViewById(R.id.tv_note);
        // 消息区域
        messageLayout = view.findViewById(R.id.cl_message);
        ConstraintLayout top = view.findViewById(R.id.cl_message_top);
    }

    public void setupEditor(boolean editable,
                            TextWatcher watcher, OnFocusChangeListener listener) {
        this.editable = editable;
        // 编辑状态
        messageEdit.setVisibility(editable ? VISIBLE : GONE);
        // Exactly one of the editor and the display text is visible at a time.
        messageText.setVisibility(!editable ? VISIBLE : GONE);
        // 事件监听
        setFocusChangeListener(listener);
        // This must run before setTextWatcher, because it removes the watcher still held in the
        // field; in reverse order the new watcher would be removed and the old one would stay
        // attached.
        messageEdit.removeTextChangedListener(getTextWatcher());
        setTextWatcher(watcher);
        // addTextChangedListener appends, so the previous watcher is removed above first. The
        // focus listener is replaced instead.
        messageEdit.addTextChangedListener(getTextWatcher());
        messageEdit.setOnFocusChangeListener(getFocusChangeListener());
    }

    public void setEditContent(String content, boolean needFocus) {
        // When not editable this does nothing, not even the focus request.
        if (!editable) {
            return;
        }
        // Null or empty content leaves the editor text unchanged; otherwise the cursor is placed
        // after the last character, at 5 for "hello".
        if (!StringUtils.isEmpty(content)) {
            // 每次更新都要设置光标位置
            messageEdit.setText(content);
            messageEdit.setSelection(content.length());
        }
        if (needFocus) {
            // Gaining focus here fires the listener that setupEditor attached, if any.
            messageEdit.requestFocus();
        }
    }

    public OnFocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setBackgroundFilter(@ColorInt int color) {
        // Both views must have a background drawable; SRC_IN keeps each drawable's shape and
        // replaces its color.
        cornerLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        messageLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setMessagePosition(boolean isLeft) {
        // The layout is inflated again even when the side did not change.
        this.messagePosition = isLeft ? "0" : "1";
        // 位置变化后重新加载布局
        inflateView(this.getContext());
    }

    public void setNote(@Nullable String note) {
        // A null or empty note hides the note row and clears its text, so no stale note stays
        // behind.
        noteLayout.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
        noteText.setText(TextUtils.isEmpty(note) ? "" : note);
    }

    public void setTextColor(@ColorInt int color) {
        messageText.setTextColor(color);
        // Both views are colored so the color holds whichever one setupEditor shows.
        messageEdit.setTextColor(color);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
