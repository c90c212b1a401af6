/*
 * Shared player for voice messages, wrapping one MediaPlayer that is created on demand and
 * released whenever playback ends. play checks connectivity, sets the URL, prepares it
 * asynchronously and starts on prepare. The completion, error and no-network paths each clear
 * isPlaying, the player and currentUrl, then report to the given callback cast as
 * VoicePlayerCallback. The IOException path does the same. stop clears the same state but reports
 * nothing. The click listener writes currentUrl and callback.
 */
package app.message.voice;

import android.media.MediaPlayer;

import com.blankj.utilcode.util.NetworkUtils;
import com.renvozo.groupdating.widget.message.voice.MessageVoiceView;
import com.renvozo.manhattan.R;

import app.utils.ResUtils;

import java.io.IOException;
import java.util.List;

/**
 * 音频播放器
 *
 */
public class MessageVoicePlayer {

    public static MessageVoicePlayer instance;

    /**
     * Null between plays. It is created in play and released, then set to null, when playback
     * completes, fails or is stopped.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set true as soon as play is called, so it is already true during the asynchronous prepare.
     */
    public boolean isPlaying;
    /**
     * Only cleared here. The click listener sets it and compares against it to choose between
     * replay, stop and new playback.
     */
    public String currentUrl;
    /**
     * Play's own listeners use the callback parameter passed to play, which shadows this field.
     */
    public PlaybackCallback callback;

    private MessageVoicePlayer() {}

    public static MessageVoicePlayer getInstance() {
        if (instance == null) {
            synchronized (MessageVoicePlayer.class) {
                if (instance == null) {
                    instance = new MessageVoicePlayer();
                }
            }
        }
        return instance;
    }

    public final void play(String url, PlaybackCallback callback) {
        isPlaying = true;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // With no connection, the player is released and the failure reported
        // before any data source is set.
        if (!NetworkUtils.isConnected()) {
            // 播放失败，没有网络
            {
                isPlaying = false;
                mediaPlayer.release();
                mediaPlayer = null;
                currentUrl = null;
                if (callback != null) {
                    String networkError = ResUtils.getString(R.string.network_error);
                    // Any callback passed in must be a VoicePlayerCallback, or this cast throws
                    // ClassCastException.
                    VoicePlayerCallback callback2 = (VoicePlayerCallback) callback;
                    callback2.onPlayFailed(networkError);
                }
            }
            return;
        }

        try {

            // reset returns a reused player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 准备完成
                    mediaPlayer.start();
                }
            });
            // Errors are reported with a fixed message, after the player has been released.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                    // 播放失败
                    {
                        isPlaying = false;
                        mediaPlayer.release();
                        mediaPlayer = null;
                        currentUrl = null;
                        if (callback != null) {
                            String message = "加载失败";

                            VoicePlayerCallback callback2 = (VoicePlayerCallback) callback;
                            callback2.onPlayFailed(message);
                        }
                    }
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    // 播放完毕
                    {
                        // Player state is cleared before the callbacks run. resetPlayState flips
                        // the view's flag and sends onStart; then each listener also gets
                        // onComplete.
                        isPlaying = false;
                        mediaPlayer.release();
                        mediaPlayer = null;
                        currentUrl = null;
                        if (callback != null) {
                            VoicePlayerCallback callback2 = (VoicePlayerCallback) callback;
                            callback2.resetPlayState();
                        }

                        if (callback != null) {
                            VoicePlayerCallback voicePlayerCallback = (VoicePlayerCallback) callback;
                            List<MessageVoiceView.OnPlayListener> list = voicePlayerCallback.voiceView.playListeners;
                            if (list != null) {
                                for (int size =
                                     list.size() - 1; size >= 0; size--) {
                                    voicePlayerCallback.voiceView.playListeners.get(size).onComplete();
                                }
                            }
                        }
                    }
                }
            });
            // prepareAsync returns at once, and playback begins only in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {

            isPlaying = false;
            mediaPlayer.release();
            mediaPlayer = null;
            currentUrl = null;
            if (callback != null) {
                String secondMessage = e.getMessage();
                VoicePlayerCallback callback2 = (VoicePlayerCallback) callback;
                callback2.onPlayFailed(secondMessage);
            }
        }
    }

    /**
     * Does nothing when no player exists, so repeated calls have no effect.
     */
    public void stop() {
        if (mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentUrl = null;
        }
    }

    /**
     * Marker type with no methods; the player casts each callback it receives to
     * VoicePlayerCallback.
     */
    public interface PlaybackCallback {}
}
