/*
 * Video message bubble showing a cover image, a duration label and a play icon. The constructor
 * reads the first MessageVideoView attribute once and inflates the right layout for "1" and the
 * left layout for anything else. There is no setter to change sides later. setVideoDuration turns
 * a millisecond count into mm:ss text on the duration label.
 */
package com.renvozo.manhattan.widget.message;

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

import com.renvozo.manhattan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.locale.DensityUtils;
import com.blankj.utilcode.util.TimeUtils;

public class MessageVideoView extends FrameLayout {

    public ImageView coverImage;

    public TextView durationText;

    public ImageView playIcon;

    /**
     * 180dp converted to pixels when the view is constructed.
     */
    public int defaultWidth = DensityUtils.dp2px(180f);

    public String position;

    public MessageVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MessageVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MessageVideoView);
        // Null when the attribute is absent, which the check below turns into "0".
        position = array.getString(0);
        array.recycle();
        // 默认 0 左侧
        if (TextUtils.isEmpty(position)) {
            position = "0";
        }
        // 导入视图
        removeAllViews();
        View view;
        // Any value other than "1" inflates the left layout.
        switch (position) {
            case "1":
                view = LayoutInflater.from(context).inflate(R.layout.view_message_video_right, this);
                break;
            case "0":
            default:
                view = LayoutInflater.from(context).inflate(R.layout.view_message_video_left, this);
        }
        coverImage = view.findViewById(R.id.iv_video_cover);
        durationText = view.findViewById(R.id.tv_video_duration);
        playIcon = view.findViewById(R.id.iv_video_play);
    }

    public void setVideoDuration(float cost) {
        // Rounds cost to whole milliseconds and formats it as a Date in UTC with pattern mm:ss, so
        // 65000 reads 01:05. Hours are not shown, so 3665000 also reads 01:05.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // Without UTC the formatter would add the device's zone offset to the epoch-based Date; in
        // a +05:30 zone, 65000 would read 31:05.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A new formatter is built on every call, so calls share no formatter state.
        durationText.setText(format.format(new Date(Math.round(cost))));
    }

}
