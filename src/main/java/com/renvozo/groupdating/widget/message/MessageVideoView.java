/*
 * Shows a video message with a cover, a play icon and a duration label, on the left or right as
 * chosen by the first MessageVideoView styleable attribute ("1" right, anything else left, empty
 * or missing treated as "0"). The side is fixed at construction, since no method here rebuilds the
 * layout. Only the duration label is kept as a field, and setVideoDuration fills it.
 */
package com.renvozo.groupdating.widget.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.groupdating.R;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 视频消息show View
 */
public class MessageVideoView extends FrameLayout {

    public String position;
    public TextView durationView;

    public MessageVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MessageVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int maxWidth = SizeUtils.dp2px(180f);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageVideoView);
        position = a.getString(0);
        a.recycle();
        if (TextUtils.isEmpty(position)) {
            position = "0";
        }
        // Inflating with this as the root adds the chosen layout as a child, and root then refers
        // to this view.
        removeAllViews();
        View root;
        switch (position) {
            case "1":
                root = LayoutInflater.from(context).inflate(R.layout.view_message_video_right, this);
                break;
            case "0":
            default:
                root = LayoutInflater.from(context).inflate(R.layout.view_message_video_left, this);
                break;
        }
        ImageView coverView = root.findViewById(R.id.iv_video_cover);
        durationView = root.findViewById(R.id.tv_video_duration);
        ImageView playView = root.findViewById(R.id.iv_video_play);
    }

    public void setVideoDuration(float duration) {
        // The duration is taken as milliseconds. It is rounded to whole milliseconds and used as
        // the time of a Date, which is then formatted in UTC with the "mm:ss" pattern.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Math.round first takes the float to the nearest whole millisecond; for example 65000.4
        // becomes 65000, which prints as "01:05".
        durationView.setText(format.format(new Date(Math.round(duration))));
    }

}
