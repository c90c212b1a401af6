/*
 * Chat bubble for a voice message: the constructor inflates a left or right layout from the
 * styleable side attribute. setVoiceDuration sizes the bubble, setVoiceFilePath binds the audio,
 * and setEnablePlay turns on the tap that plays it. Playback goes through the shared VoicePlayer
 * instance, whose callback field points at the bubble that last started playing, so a new tap can
 * stop the animation on that earlier bubble. The playing flag mirrors whether this bubble's
 * animation runs: taps toggle it, setVoiceFilePath resets it from the player's current path, and
 * detaching stops the player if it is set.
 */
package com.renvozo.manhattan.ui.widget.message.voice;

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

import com.renvozo.manhattan.R;

import f.a.e.h.d.b.d.VoiceCallback;
import f.a.e.h.d.b.d.VoicePlayer;
import f.f.a.a.FileUtils;
import f.j.a.a.u_2;

public class MessageVoiceView extends RelativeLayout {

    public FrameLayout cornerLayout;
    public ConstraintLayout voiceLayout;
    public TextView durationView;
    /**
     * Last value passed to setEnablePlay; the installed click listener, not this flag, decides
     * whether taps play.
     */
    public boolean enablePlay;
    public TextView markView;
    public ConstraintLayout markLayout;
    public AnimationDrawable voiceAnimation;
    public VoicePlayer player;
    public OnClickListener playClickListener;
    /**
     * True while this bubble shows its animation; flipped at the end of every tap and set by
     * setVoiceFilePath when the player's current path matches this bubble's.
     */
    public boolean playing;
    /**
     * Read from styleable index 0; "1" picks the right-hand layout, and any other value picks the
     * left.
     */
    public String side;
    /**
     * Null when the path given to setVoiceFilePath pointed to no existing file.
     */
    public String voiceFilePath;

    /**
     * 语音聊天对话框布局
     *
     * @param context 环境
     */
    public MessageVoiceView(Context context) {
        this(context, null);
    }

    public MessageVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MessageVoiceView);
        side = array.getString(0);
        array.recycle();
        // A missing attribute gives null, and a switch on a null String throws
        // NullPointerException, so the default "0" is filled in first.
        if (TextUtils.isEmpty(side)) {
            side = "0";
        }
        removeAllViews();
        View rootView;
        // "1" 使用右侧布局，其余使用左侧布局
        switch (side) {
            case "1":
                // Inflating with this as root and attaching returns this view, so rootView is the
                // bubble itself and the lookups below search the inflated children.
                rootView = LayoutInflater.from(context).inflate(R.layout.view_message_voice_right, this);
                break;
            case "0":
            default:
                rootView = LayoutInflater.from(context).inflate(R.layout.view_message_voice_left, this);
                break;
        }
        ImageView voiceView = rootView.findViewById(R.id.iv_voice);
        voiceLayout = rootView.findViewById(R.id.cl_voice);
        durationView = rootView.findViewById(R.id.tv_duration);
        markLayout = rootView.findViewById(R.id.cl_mark);
        markView = rootView.findViewById(R.id.tv_mark);
        cornerLayout = rootView.findViewById(R.id.fl_corner);
        // The cast requires the iv_voice drawable in both layouts to be an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        voiceAnimation = (AnimationDrawable) voiceView.getDrawable();
        // The click is kept here and installed by setEnablePlay, since play is still off at this point.
        {
            playClickListener = v -> {
                if (!playing) {
                    // 现在播放
                    voiceAnimation.start();
                    if (!TextUtils.isEmpty(voiceFilePath)) {
                        String path = voiceFilePath;
                        VoiceCallback callback = new VoiceCallback(this);
                        // 停止上一个正在播放的语音的动画
                        VoicePlayer.Callback previous = player.callback;
                        if (previous != null) {
                            MessageVoiceView previousView = ((VoiceCallback) previous).view;
                            boolean previousPlaying = previousView.playing;
                            if (previousPlaying) {
                                previousView.playing = !previousPlaying;
                                previousView.stopAnimation();
                            }
                        }
                        player.callback = callback;
                        // If this is the file the player last loaded, it resumes when the player
                        // is idle and stops when the player is running; a different file is
                        // recorded as currentPath and played.
                        if (TextUtils.equals(path, player.currentPath)) {
                            if (!player.playing) {
                                player.play(path, callback);
                            } else {
                                player.stop();
                            }
                        } else {
                            player.currentPath = path;
                            player.play(path, callback);
                        }
                    }
                } else {
                    //停止播放
                    stopAnimation();
                    if (!TextUtils.isEmpty(voiceFilePath)) {
                        player.stop();
                    }
                }
                // The flag toggles even when voiceFilePath is empty, in which case only the
                // animation changes.
                playing = !playing;
            };
            player = VoicePlayer.getInstance();
        }
    }

    /**
     * 动态修改语音重宽度
     *
     * @param seconds 音频时长
     */
    private void setVoiceWidth(int seconds) {
        int itemWidth = u_2.b();
        // 开根号修正宽度
        double multiplier = 0.4586666524410248;
        // Width grows with the cube root of the duration in minutes. For 60 s, cbrt(1) gives the
        // full multiplier, so the width is about itemWidth * 0.4667 plus 24. For 7.5 s,
        // cbrt(0.125) halves the first term. For 0 s, only itemWidth * 0.008 + 24 remains.
        double dp = Math.cbrt(seconds / 60.0f) * multiplier;
        double modifyDp = itemWidth * dp + (itemWidth * 0.008);
        int defaultDp = 24;
        // The sum is truncated to an int and written straight into the layout params width.
        int widthPx = (int) (modifyDp + defaultDp);
        ViewGroup.LayoutParams layoutParams = voiceLayout.getLayoutParams();
        layoutParams.width = widthPx;
        voiceLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a bubble that is playing stops the player, so detaching an idle bubble leaves
        // another bubble's playback running.
        if (playing) {
            stopAnimation();
            if (!TextUtils.isEmpty(voiceFilePath)) {
                player.stop();
            }
        }
    }

    /**
     * 停止播放动画
     */
    public final void stopAnimation() {
        voiceAnimation.stop();
        // Frame 0 is selected after stopping so the icon returns to its first frame instead of
        // freezing mid-animation.
        voiceAnimation.selectDrawable(0);
    }

    public void setBackgroundFilter(@ColorInt int color) {
        Drawable cornerDrawable = cornerLayout.getBackground();
        // SRC_IN keeps each drawable's shape and alpha but replaces its colour; both backgrounds
        // must be non-null.
        cornerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        Drawable voiceDrawable = voiceLayout.getBackground();
        voiceDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        if (enablePlay) {
            setOnClickListener(playClickListener);
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * 设置语音备注说明
     *
     * @param note 备注句柄
     */
    public void setNote(@Nullable String note) {
        // Null and empty notes both hide the mark area and blank its text.
        markLayout.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
        markView.setText(TextUtils.isEmpty(note) ? "" : note);
    }

    public void setVoiceDuration(double duration) {
        // The duration is truncated, e.g. 12.9 becomes 12, which is shown with a trailing quote
        // mark and also sets the width.
        int seconds = (int) duration;
        durationView.setText(seconds + "\"");
        setVoiceWidth(seconds);
    }

    /**
     * 设置播放文件路径，与正在播放的路径一致时显示播放动画，否则停止动画
     *
     * @param filePath 文件路径
     */
    public void setVoiceFilePath(String filePath) {
        // A reused bubble picks up the player's state here. If this path is the one the player
        // last loaded, the animation restarts and the flag is set; otherwise both are reset.
        if (TextUtils.equals(player.currentPath, filePath)) {
            voiceAnimation.start();
            playing = true;
        } else {
            stopAnimation();
            playing = false;
        }
        // A path to a missing file is not stored: voiceFilePath is cleared, so a tap sends nothing
        // to the player rather than the audio this bubble showed before.
        this.voiceFilePath = FileUtils.isFileExists(filePath) ? filePath : null;
    }
}
