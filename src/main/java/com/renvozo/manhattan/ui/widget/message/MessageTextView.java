/*
 * Renders one chat message bubble whose layout is picked once, in the constructor, from the side
 * attribute: "1" gives the right-hand layout, and any other value, including none, gives the
 * left-hand one. After construction, updateState sets the rewrite shadow, the width and the source
 * row beneath the text. setNote and setBackgroundFilter style the bubble, and showMessage or
 * setMessage fill the SpanTextView. showMessage picks a SpanTextView show type from whether typing
 * animation is wanted and whether a note is given, then either sets text directly or starts the
 * view's animator.
 */
package com.renvozo.manhattan.ui.widget.message;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SpanUtils;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.kt.ui.user.UserHomePagerActivity;

import f.app.client.ui.widget.message.SpanAnimatorListener;
import f.i.a.a;
import f.j.a.a.v_2;
import f.j.a.a.x;

public class MessageTextView extends FrameLayout {

    public SpanTextView messageView;

    /**
     * Read as a string from the styleable, defaulted to "0", and never changed after construction.
     */
    public String side;

    public FrameLayout cornerLayout;

    public View shadowView;

    public ConstraintLayout markLayout;

    public TextView markText;

    public ConstraintLayout messageLayout;

    public View lineView;

    public ConstraintLayout fromUserLayout;

    public ImageView fromUserAvatar;

    public TextView fromTypeText;

    public TextView fromUserNameText;

    public ConstraintLayout messageTopLayout;

    public MessageTextView(@NonNull Context context) {
        this(context, null);
    }

    public MessageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageTextView);
        View rootView;
        side = typedArray.getString(R.styleable.MessageTextView_side);
        typedArray.recycle();

        // Normalizing to "0" keeps side non-null, which updateState relies on when it calls
        // side.equals.
        if (TextUtils.isEmpty(side)) {
            side = "0";
        }

        // Ensures the chosen layout is the only content of this frame.
        removeAllViews();

        switch (side) {
            case "1":
                rootView = LayoutInflater.from(context).inflate(R.layout.view_message_text_right, this);
                break;
            case "0":
            default:
                rootView = LayoutInflater.from(context).inflate(R.layout.view_message_text_left, this);
                break;
        }

        // Every id looked up here has to exist in both the left and right layouts, otherwise
        // findViewById returns null and later calls on that field fail.
        messageView = rootView.findViewById(R.id.tv_message);
        TextView tvNote = rootView.findViewById(R.id.tv_note);
        cornerLayout = rootView.findViewById(R.id.fl_corner);
        shadowView = rootView.findViewById(R.id.view_shadow);
        markLayout = rootView.findViewById(R.id.cl_mark);
        markText = rootView.findViewById(R.id.tv_mark);
        messageLayout = rootView.findViewById(R.id.cl_message);
        lineView = rootView.findViewById(R.id.view_line);
        fromUserLayout = rootView.findViewById(R.id.cl_from_user);
        fromUserAvatar = rootView.findViewById(R.id.iv_from_user_avatar);
        fromTypeText = rootView.findViewById(R.id.tv_from_type);
        fromUserNameText = rootView.findViewById(R.id.tv_from_user_name);
        messageTopLayout = rootView.findViewById(R.id.cl_message_top);

    }

    public void updateState(boolean isRewrite, boolean isShowMessageMark, String note, long pointUserId) {
        // The shadow is shown only for rewritten messages.
        shadowView.setVisibility(isRewrite ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams layoutParams = messageLayout.getLayoutParams();
        // With the mark shown, the bubble gets the width returned by v_2.a(204.0F); otherwise it
        // gets -2, which is ViewGroup.LayoutParams.WRAP_CONTENT and lets it size to its text. The
        // params are set back so the change triggers a new layout.
        layoutParams.width = isShowMessageMark ? v_2.a(204.0F) : -2;
        messageLayout.setLayoutParams(layoutParams);
        lineView.setVisibility(isShowMessageMark ? View.VISIBLE : View.GONE);
        fromUserLayout.setVisibility(isShowMessageMark ? View.VISIBLE : View.GONE);
        fromTypeText.setText(x.a(isRewrite ? R.string.base_best_rewrite : R.string.base_original_content));
        // The name line is built from the rewrite-from string followed by the note, and shown only
        // when the note is non-empty; otherwise it is hidden.
        if (!TextUtils.isEmpty(note)) {
            SpanUtils spanUtils = new SpanUtils(fromUserNameText);
            spanUtils.a(x.a(R.string.zitiao_rewrite_from));
            spanUtils.a(note);
            spanUtils.o = true;
            spanUtils.b();
            fromUserNameText.setVisibility(View.VISIBLE);
        } else {
            fromUserNameText.setVisibility(View.GONE);
        }

        // Replaces any listener from an earlier call. A pointUserId of -1 makes the tap do
        // nothing; any other id starts UserHomePagerActivity with that id and the note.
        fromUserNameText.setOnClickListener(v -> {
            if (pointUserId != -1L) {
                UserHomePagerActivity.Companion.starter(getContext(), pointUserId, note, null);
            }
        });
        // Only "0" picks the left avatar drawables and any other side value picks the right ones;
        // isRewrite chooses between the two in each pair.
        if (side.equals("0")) {
            fromUserAvatar.setBackgroundResource(isRewrite ? R.drawable.ic_message_left_rewrite_avatar : R.drawable.ic_message_left_original_avatar);
        } else {
            fromUserAvatar.setBackgroundResource(isRewrite ? R.drawable.ic_message_right_rewrite_avatar : R.drawable.ic_message_right_original_avatar);
        }
    }

    /**
     * Hands out messageTopLayout, so anything applied to the returned view affects only the top
     * part of the bubble, not this whole frame.
     */
    public View getAnimView() {
        return messageTopLayout;
    }

    /**
     * 设置背景颜色
     *
     * @param color 要设置的颜色，ColorInt
     */
    public void setBackgroundFilter(@ColorInt int color) {
        // SRC_IN keeps each background's shape and replaces its colour, so the corner piece and
        // the bubble body end up the same colour; both backgrounds must be non-null.
        cornerLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        messageLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置内容
     *
     * @param message
     *         为空时忽略
     */
    public void setMessage(String message) {
        // With no typing and no note, this ends in SHOW_TYPE_NORMAL, which puts the full text on
        // screen.
        showMessage(message, false, null);
    }

    public void setNote(@Nullable String note) {
        // An empty or null note hides the whole mark layout and clears its text.
        markLayout.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
        markText.setText(TextUtils.isEmpty(note) ? "" : note);
    }

    public void showMessage(String message, boolean isTypeWriting, String note) {
        // An empty message returns before anything changes, so the previous text and show type
        // stay.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Typing wins and gives ANIM_NEW_MARK; otherwise no note gives NORMAL and a note gives
        // NEW_MARK, e.g. showMessage("hi", false, "hi") yields NEW_MARK.
        messageView.setShowType(isTypeWriting ? SpanTextView.SHOW_TYPE_ANIM_NEW_MARK : TextUtils.isEmpty(note)
                ? SpanTextView.SHOW_TYPE_NORMAL : SpanTextView.SHOW_TYPE_NEW_MARK);
        // Reset so that the check below reflects only whether createSpan ran while this message's
        // builder was set up.
        messageView.spanShown = false;
        // 在全文中高亮 note 对应的内容
        a builder = new a(message);
        if (!TextUtils.isEmpty(note)) {
            builder.a(note, () -> messageView.createSpan(true));
        }
        // builder is stored in a SpannableStringBuilder field, so it carries any spans added for
        // the note, while fullText keeps the bare string.
        messageView.plainText = builder;
        messageView.fullText = message;
        switch (messageView.showType) {
            case SpanTextView.SHOW_TYPE_NORMAL:
                // NORMAL shows the bare fullText; NEW_MARK shows plainText with its spans.
                messageView.updateText(true);
                break;
            case SpanTextView.SHOW_TYPE_NEW_MARK:
                messageView.updateText(false);
                break;
            case SpanTextView.SHOW_TYPE_ANIM_NEW_MARK:
                // Animates only when a span was created for this message. The animator is made
                // once per view and then reused: a ValueAnimator from 0 to 1 over animDuration
                // milliseconds, with a SpanAnimatorListener on messageView. Without a span, the
                // full text is shown at once.
                if (messageView.spanShown) {
                    if (messageView.animator == null) {
                        messageView.animator = ValueAnimator.ofFloat(0f, 1f);
                        messageView.animator.setDuration(messageView.animDuration);
                        messageView.animator.addListener(new SpanAnimatorListener(messageView));
                    }
                    messageView.animator.start();
                } else {
                    messageView.updateText(true);
                }
                break;
            default:
                break;
        }
    }
}
