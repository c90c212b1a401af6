/*
 * Toggles voice playback for one message voice view, based on the view's playing flag and the
 * shared player. Starting notifies listeners, starts the animation, hands playback to the player
 * with a fresh callback and hides the unread dot. Stopping resets the animation, stops the player
 * and sends onStart. The flag is flipped only at the end, after either branch.
 */
package app.message.voice;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.groupdating.widget.message.voice.MessageVoiceView;

import java.util.List;

public final class MessageVoiceClickListener implements View.OnClickListener {
    public final MessageVoiceView voiceView;

    public MessageVoiceClickListener(MessageVoiceView messageVoiceView) {
        voiceView = messageVoiceView;
    }

    @Override
    public final void onClick(View view) {
        MessageVoiceView messageVoiceView = voiceView;
        // Not playing: notify listeners with onPlay, start the animation, play the audioUrl and hide
        // the unread dot.
        if (!messageVoiceView.playing) {
            List<MessageVoiceView.OnPlayListener> list = messageVoiceView.playListeners;
            if (list != null) {
                // Listeners are walked from the last index down to zero.
                for (int size = list.size() - 1; size >= 0; size--) {
                    messageVoiceView.playListeners.get(size).onPlay();
                }
            }
            if (messageVoiceView.animation != null) {
                messageVoiceView.animation.start();
            }
            if (!TextUtils.isEmpty(messageVoiceView.audioUrl)) {
                MessageVoicePlayer player = messageVoiceView.player;
                VoicePlayerCallback voicePlayerCallback = new VoicePlayerCallback(messageVoiceView);
                // This branch runs only when this view is not playing, so a previous callback
                // whose view is still playing belongs to another view; that view is reset first.
                // The cast assumes every registered callback is a VoicePlayerCallback.
                MessageVoicePlayer.PlaybackCallback playbackCallback = player.callback;
                if (playbackCallback != null) {
                    VoicePlayerCallback callback = (VoicePlayerCallback) playbackCallback;
                    if (callback.voiceView.playing) {
                        callback.resetPlayState();
                    }
                }
                player.callback = voicePlayerCallback;
                // For the same URL as the player's current one, the player replays it if idle and
                // otherwise stops it. A new URL is recorded here, because play never sets
                // currentUrl itself.
                if (TextUtils.equals(messageVoiceView.audioUrl, player.currentUrl)) {
                    if (!player.isPlaying) {
                        player.play(messageVoiceView.audioUrl, voicePlayerCallback);
                    } else {
                        player.stop();
                    }
                } else {
                    player.currentUrl = messageVoiceView.audioUrl;
                    player.play(messageVoiceView.audioUrl, voicePlayerCallback);
                }
            }
            messageVoiceView.unreadDot.setVisibility(View.GONE);
        } else {
            messageVoiceView.resetAnimation();
            if (!TextUtils.isEmpty(messageVoiceView.audioUrl)) {
                messageVoiceView.player.stop();
            }
            List<MessageVoiceView.OnPlayListener> list2 = messageVoiceView.playListeners;
            if (list2 != null) {
                for (int size2 = list2.size() - 1; size2 >= 0; size2--) {
                    messageVoiceView.playListeners.get(size2).onStart();
                }
            }
        }
        // Example: with no network, play fails at once and onPlayFailed flips playing from false
        // to true; this line then flips it back to false.
        messageVoiceView.playing = !messageVoiceView.playing;
    }
}
