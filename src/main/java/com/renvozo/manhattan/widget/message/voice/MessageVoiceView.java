/*
 * Shows a voice-message bubble: duration text, an animated play icon, an unread dot, an optional
 * note and a convert-text control. The constructor reads a styled attribute once to choose the
 * left or right layout. It then caches the child views and takes the shared AudioPlayerManager.
 * updateVoice and onAttachedToWindow compare voiceKey with the player's playingKey to start or
 * stop the icon animation and set the playing flag to match. setEnablePlay adds or removes the tap
 * handler on the whole view. Its playEnabled flag is also part of both animation checks.
 */
package com.renvozo.manhattan.widget.message.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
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

import java.util.ArrayList;
import java.util.List;

import app.shared.core.widget.message.voice.VoiceClickListener;
import app.shared.core.widget.message.voice.ConvertTextClickListener;
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class MessageVoiceView extends RelativeLayout {

    public ConstraintLayout voiceLayout;
    public ConstraintLayout convertTextLayout;
    public TextView durationText;
    public ConstraintLayout markLayout;
    public TextView markText;
    public FrameLayout cornerLayout;
    public View unreadDot;
    public ImageView voiceIcon;
    public String layoutType;
    public String voiceKey;
    public boolean playing;
    public boolean playEnabled;
    public AnimationDrawable voiceAnimation;
    public AudioPlayerManager voicePlayer;
    public List<PlayListener> playListeners;

    public MessageVoiceView(Context context) {
        this(context, null);
    }

    public MessageVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only index 0 of the MessageVoiceView styleable is read, so the TypedArray is recycled
        // straight after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageVoiceView);
        layoutType = typedArray.getString(0);
        typedArray.recycle();
        // A missing attribute yields null, which would make the String switch below throw a
        // NullPointerException, so both null and empty become "0".
        if (TextUtils.isEmpty(layoutType)) {
            layoutType = "0";
        }
        removeAllViews();
        View view;
        // "1" selects the right-aligned layout, any other value the left one
        switch (layoutType) {
            case "1":
                // With a non-null root, inflate attaches the layout to this view and returns this
                // view, so the findViewById calls below search the new children.
                view = LayoutInflater.from(context).inflate(R.layout.view_message_voice_right, this);
                break;
            case "0":
            default:
                view = LayoutInflater.from(context).inflate(R.layout.view_message_voice_left, this);
                break;
        }
        voiceLayout = view.findViewById(R.id.cl_voice);
        durationText = view.findViewById(R.id.tv_duration);
        markLayout = view.findViewById(R.id.cl_mark);
        markText = view.findViewById(R.id.tv_mark);
        cornerLayout = view.findViewById(R.id.fl_corner);
        unreadDot = view.findViewById(R.id.view_unread_dot);
        voiceIcon = view.findViewById(R.id.iv_voice);
        convertTextLayout = view.findViewById(R.id.cl_convert_text);
        // The cast throws a ClassCastException unless the iv_voice drawable is an
        // AnimationDrawable; later tinting applies to this same drawable.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        if (voicePlayer == null) {
            // Every bubble uses this one shared player, so playingKey tells which bubble's clip is
            // the one currently playing.
            voicePlayer = AudioPlayerManager.getInstance();
        }
        // Shows 0" and sizes the bubble for a zero-length clip until a real duration is set.
        setVoiceDuration(0);
        convertTextLayout.setOnClickListener(new ConvertTextClickListener(this));
    }

    /**
     * A null or empty note hides the mark row and clears its text.
     */
    private void setNote(@Nullable String note) {
        markLayout.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
        markText.setText(TextUtils.isEmpty(note) ? "" : note);
    }

    /**
     * duration is in whole seconds, as passed by setVoiceDuration.
     */
    private void setVoiceWidth(int duration) {
        int maxWidth = 0;
        int minWidth = 0;
        int width = 0;
        double t = 0;
        int width1 = ScreenUtils.getScreenWidth();
        // width grows with the cube root of the duration, clamped between 65dp and 138dp
        t = duration / 60.0F;
        // Example: if ScreenUtils.getScreenWidth() returned 1000, a 60 s clip gives t = 1 and 8 + 458.7 + 24 ≈ 490
        // before clamping. 0 s gives 32. A negative duration gives a negative cube root.
        double v = 0.4586666524410248 * Math.cbrt(t);
        // The result is 0.8% of the screen width, plus the cube-root term scaled by the screen
        // width, plus 24 px.
        v = width1 * 0.008 + v * width1 + 24;
        width = (int) v;
        minWidth = SizeUtils.dp2px(65.0F);
        maxWidth = SizeUtils.dp2px(138.0F);
        // The cap is applied before the floor; 65dp is below 138dp, so the result always lands in
        // that range.
        width = Math.min(width, maxWidth);
        width = Math.max(width, minWidth);
        ViewGroup.LayoutParams layoutParams = voiceLayout.getLayoutParams();
        layoutParams.width = width;
        voiceLayout.setLayoutParams(layoutParams);
    }

    /**
     * State is only touched when key is non-empty and either play is enabled or this key is the
     * one playing. A playing clip therefore animates even while play is disabled. An empty key
     * leaves the animation and playing flag unchanged.
     */
    public void updateVoice(String key, boolean isRead, String note) {
        if (!TextUtils.isEmpty(key) && (playEnabled || TextUtils.equals(voicePlayer.playingKey, key))) {
            if (TextUtils.equals(voicePlayer.playingKey, key)) {
                startAnimation();
                playing = true;
            } else {
                stopAnimation();
                playing = false;
            }
        }
        voiceKey = key;
        boolean haveVoice = !TextUtils.isEmpty(key);
        // The dot shows only for an unread message that has a voice key.
        int showUnreadDot = haveVoice && !isRead ? 1 : 0;
        unreadDot.setVisibility(showUnreadDot == 1 ? VISIBLE : GONE);
        durationText.setAlpha(haveVoice ? 1f : 0.4f);
        voiceIcon.setAlpha(haveVoice ? 1f : 0.4f);
        setNote(note);
        // When both key and note are present, the convert-text control replaces the mark row that
        // setNote just showed. The mark row therefore stays visible only for a note without a key.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(note)) {
            convertTextLayout.setVisibility(VISIBLE);
            markLayout.setVisibility(GONE);
        } else {
            convertTextLayout.setVisibility(GONE);
        }
    }

    /**
     * duration is in milliseconds, truncated to int and then divided as integers: 5999.9 becomes
     * 5999 and then 5, shown as 5".
     */
    public void setVoiceDuration(double duration) {
        int second = ((int) duration) / 1000;
        durationText.setText(second + "\"");
        setVoiceWidth(second);
    }

    public void setVoiceIconColor(@ColorInt int color) {
        // SRC_IN keeps the icon's shape but paints every opaque pixel in the given color.
        voiceIcon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        durationText.setTextColor(color);
    }

    public void setBackgroundFilter(@ColorInt int color) {
        // Both views must have a background drawable, or getBackground() returns null and this
        // throws.
        cornerLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        voiceLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setEnablePlay(boolean play) {
        playEnabled = play;
        if (play) {
            setOnClickListener(new VoiceClickListener(this));
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * The list is created on the first call and never de-duplicates, so adding the same listener
     * twice stores it twice.
     */
    public void addOnPlayListener(PlayListener listener) {
        if (playListeners == null) {
            playListeners = new ArrayList<>();
        }
        playListeners.add(listener);
    }

    public final void startAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.start();
        }
    }

    public final void stopAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            // Going back to frame 0 after stopping stops the icon freezing on whatever frame was
            // showing.
            voiceAnimation.selectDrawable(0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(voiceKey) && playEnabled && TextUtils.equals(voicePlayer.playingKey, voiceKey)) {
            startAnimation();
            playing = true;
        } else {
            stopAnimation();
            playing = false;
        }
    }

    public interface PlayListener {

        void onPlay();

        void onComplete();

        void onError(String msg);

        void onStop();
    }

}
