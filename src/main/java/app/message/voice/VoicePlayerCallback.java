/*
 * Playback callback tied to one voice view. The player calls it on failure or completion; it flips
 * the view's playing flag, resets the animation and notifies the view's listeners from the last
 * index down.
 */
package app.message.voice;

import com.renvozo.groupdating.widget.message.voice.MessageVoiceView;

import java.util.List;

public class VoicePlayerCallback implements MessageVoicePlayer.PlaybackCallback {
    public final MessageVoiceView voiceView;

    public VoicePlayerCallback(MessageVoiceView messageVoiceView) {
        voiceView = messageVoiceView;
    }

    public void onPlayFailed(String str) {
        MessageVoiceView messageVoiceView = voiceView;
        // The flag is toggled, not set to false. An asynchronous failure after the click has
        // flipped playing to true brings it back to false.
        messageVoiceView.playing = !messageVoiceView.playing;
        messageVoiceView.resetAnimation();

        List<MessageVoiceView.OnPlayListener> list = voiceView.playListeners;
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                voiceView.playListeners.get(size).onError(str);
            }
        }

    }

    public void resetPlayState() {

        MessageVoiceView messageVoiceView = voiceView;
        // The click listener also calls this to reset a previously playing view when another view
        // starts.
        messageVoiceView.playing = !messageVoiceView.playing;
        messageVoiceView.resetAnimation();
        List<MessageVoiceView.OnPlayListener> list = voiceView.playListeners;
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                voiceView.playListeners.get(size).onStart();
            }
        }
    }
}
