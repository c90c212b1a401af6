/*
 * Drives play and stop of a voice bubble, keeping all its state in the bubble's own fields. A tap
 * while playing stops the player and the animation and notifies onStop. Otherwise it marks the
 * bubble playing, hides the unread dot, notifies onPlay and starts the player with a callback;
 * both completion and error end in finish.
 */
package app.shared.core.widget.message.voice;

import android.view.View;

import com.renvozo.manhattan.player.audio.core.AudioPlayerManager;
import com.renvozo.manhattan.widget.message.voice.MessageVoiceView;

import java.util.List;

/**
 * Tap on a voice bubble: plays its voiceKey through the shared player, or stops it when it is the
 * one playing. The bubble's play listeners hear each step.
 */
public final class VoiceClickListener implements View.OnClickListener {
    public final MessageVoiceView view;

    public VoiceClickListener(MessageVoiceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.playing) {
            view.voicePlayer.stop();
            view.playing = false;
            view.stopAnimation();
            List<MessageVoiceView.PlayListener> listeners = view.playListeners;
            if (listeners != null) {
                for (MessageVoiceView.PlayListener listener : listeners) {
                    listener.onStop();
                }
            }
            return;
        }
        // playing is set before the player starts, so the callback's isPlaying answers true from
        // the outset.
        view.playing = true;
        view.startAnimation();
        view.unreadDot.setVisibility(View.GONE);
        if (view.playListeners != null) {
            for (MessageVoiceView.PlayListener listener : view.playListeners) {
                listener.onPlay();
            }
        }
        view.voicePlayer.play(view.voiceKey, new AudioPlayerManager.PlayCallback() {
            @Override
            public void onComplete() {
                finish(null);
            }

            @Override
            public boolean isPlaying() {
                return view.playing;
            }

            @Override
            public void onError(String errorMsg) {
                finish(errorMsg);
            }
        });
    }

    /** Back to the idle bubble; a non-null message reports an error, null a completed play. */
    private void finish(String errorMsg) {
        // A tap that already stopped playback leaves playing false, so a late completion or error
        // only resets the animation, and the listeners hear nothing more.
        boolean wasPlaying = view.playing;
        view.playing = false;
        view.stopAnimation();
        if (!wasPlaying || view.playListeners == null) {
            return;
        }
        for (MessageVoiceView.PlayListener listener : view.playListeners) {
            if (errorMsg != null) {
                listener.onError(errorMsg);
            } else {
                listener.onComplete();
            }
        }
    }
}
