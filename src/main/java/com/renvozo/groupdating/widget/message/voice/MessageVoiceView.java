/*
 * Shows a voice message bubble whose width and label follow the clip length, with an icon
 * animation that reflects playback. The constructor picks the left or right layout from the first
 * MessageVoiceView styleable attribute, looks up the child views, takes the icon's drawable as the
 * animation and sets a zero duration. Callers then set audioUrl, enable playing, which installs a
 * MessageVoiceClickListener, and register OnPlayListener instances. When the view is attached
 * again, its animation and playing flag are brought back in line with the player's currentUrl.
 */
package com.renvozo.groupdating.widget.message.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.renvozo.groupdating.R;

import app.message.voice.MessageVoiceClickListener;
import app.message.voice.MessageVoicePlayer;
import app.message.voice.MessageVoiceResetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频消息show View
 */
public class MessageVoiceView extends RelativeLayout {

    public ConstraintLayout voiceLayout;
    public TextView durationView;
    public ConstraintLayout markLayout;
    public TextView markView;
    public FrameLayout cornerLayout;
    public View unreadDot;
    public ImageView voiceIcon;
    public ConstraintLayout convertTextLayout;

    public MessageVoicePlayer player;
    public List<OnPlayListener> playListeners;
    public String position;
    public String audioUrl;
    /**
     * True while the icon animation runs for this view's clip; onAttachedToWindow sets or clears
     * it.
     */
    public boolean playing;
    public boolean enablePlay;
    public AnimationDrawable animation;

    public MessageVoiceView(Context context) {
        this(context, null);
    }

    public MessageVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageVoiceView);
        position = a.getString(0);
        a.recycle();
        if (TextUtils.isEmpty(position)) {
            position = "0";
        }
        removeAllViews();
        View root;
        switch (position) {
            case "1":
                root = LayoutInflater.from(context).inflate(R.layout.view_message_voice_right, this);
                break;
            case "0":
            default:
                root = LayoutInflater.from(context).inflate(R.layout.view_message_voice_left, this);
                break;
        }
        voiceLayout = root.findViewById(R.id.cl_voice);
        durationView = root.findViewById(R.id.tv_duration);
        markLayout = root.findViewById(R.id.cl_mark);
        markView = root.findViewById(R.id.tv_mark);
        cornerLayout = root.findViewById(R.id.fl_corner);
        unreadDot = root.findViewById(R.id.view_unread_dot);
        voiceIcon = root.findViewById(R.id.iv_voice);
        convertTextLayout = root.findViewById(R.id.cl_convert_text);

        // The layout must give voiceIcon an AnimationDrawable, or this cast throws
        // ClassCastException.
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        if (player == null) {
            player = MessageVoicePlayer.getInstance();
        }

        // A zero duration shows 0" and gives the minimum bubble width: on a 1080-wide screen the
        // formula yields 32, which is raised to dp2px(65).
        setVoiceDuration(0);
        convertTextLayout.setOnClickListener(new MessageVoiceResetListener(this));
    }

    private void setNote(@Nullable String note) {
        markLayout.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
        this.markView.setText(TextUtils.isEmpty(note) ? "" : note);
    }

    /**
     * The width grows with the cube root of the duration in minutes and is clamped to [SizeUtils.dp2px(65),
     * SizeUtils.dp2px(138)]. For a 1080-wide screen, 60 s gives 8.64 + 495.36 + 24 = 528, and 7.5 s gives
     * 8.64 + 247.68 + 24 = 280 before clamping.
     */
    private void setVoiceWidth(int duration) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int max = SizeUtils.dp2px(138);
        int min = SizeUtils.dp2px(65);
        int abs = (int) (screenWidth * 0.008 + Math.cbrt(duration / 60f) * 0.4586666524410248 * screenWidth + 24);
        abs = Math.max(Math.min(abs, max), min);
        ViewGroup.LayoutParams layoutParams = voiceLayout.getLayoutParams();
        layoutParams.width = abs;
        voiceLayout.setLayoutParams(layoutParams);
    }

    public final void resetAnimation() {
        if (animation != null) {
            animation.stop();
            // Rewinding to frame 0 leaves the icon on its first frame instead of wherever the
            // animation stopped.
            animation.selectDrawable(0);
        }
    }

    public void addOnPlayListener(OnPlayListener listener) {
        // The list is created on the first registration, and the same listener may be added more
        // than once.
        if (playListeners == null) {
            playListeners = new ArrayList<>();
        }
        playListeners.add(listener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled or reattached view resumes the animation only when it has a URL, playing is
        // enabled and the player's currentUrl equals that URL; otherwise the icon is rewound and
        // playing cleared, so the bubble shows no animation left over from another clip.
        if (TextUtils.isEmpty(audioUrl) || !enablePlay || !TextUtils.equals(player.currentUrl, audioUrl)) {
            resetAnimation();
            playing = false;
            return;
        }
        if (animation != null) {
            animation.start();
        }
        playing = true;
    }

    public void setBackgroundFilter(@ColorInt int colorFilter) {
        cornerLayout.getBackground().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        voiceLayout.getBackground().setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        // Disabling removes the click listener, so taps no longer trigger a
        // MessageVoiceClickListener.
        if (enablePlay) {
            setOnClickListener(new MessageVoiceClickListener(this));
        } else {
            setOnClickListener(null);
        }
    }

    public void setVoiceDuration(double duration) {
        // The cast applies before the division, so the value is truncated to int and then divided
        // as an integer: 2999.9 ms becomes 2999 and then 2 seconds.
        int roundDuration = (int) duration / 1000;
        this.durationView.setText(roundDuration + "\"");
        setVoiceWidth(roundDuration);
    }


    public void setVoiceIconColor(@ColorInt int colorFilter) {
        Drawable icon = voiceIcon.getDrawable();
        // The same drawable backs the animation, so the tint applies to its frames; the duration
        // label gets the same color.
        icon.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        durationView.setTextColor(colorFilter);
    }

    /**
     * 语音播放监听器
     */
    public interface OnPlayListener {

        void onStart();

        void onComplete();

        void onError(String message);

        void onPlay();
    }
}
