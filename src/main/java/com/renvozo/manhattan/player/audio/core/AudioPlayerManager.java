/*
 * Wraps one shared MediaPlayer, created lazily by getInstance. play stops any current playback,
 * builds a fresh player, prepares it asynchronously and starts it once prepared. Each listener
 * first checks that its player is still mediaPlayer, so events from a replaced player are dropped.
 * reset releases the player and clears playingKey, stop also drops the callback, and fail clears
 * all state before calling onError.
 */
package com.renvozo.manhattan.player.audio.core;

import android.media.MediaPlayer;

/**
 * The one audio player of the app: plays one url at a time; starting another stops the current one.
 */
public class AudioPlayerManager {

    public interface PlayCallback {
        default void onStart() {
        }

        void onComplete();

        /** Asked once the audio is ready: false drops the playback. */
        boolean isPlaying();

        void onError(String errorMsg);

        default void onPlayEnd() {
        }
    }

    private static AudioPlayerManager instance;

    private MediaPlayer mediaPlayer;
    private PlayCallback callback;
    /** The url being played, null when idle. */
    public String playingKey;

    private AudioPlayerManager() {
    }

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void play(String url, PlayCallback callback) {
        // Stopping first clears the previous callback, so the earlier caller hears nothing about
        // being replaced.
        stop();
        this.callback = callback;
        playingKey = url;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            // A player already replaced or released no longer equals mediaPlayer, so its late
            // events are ignored.
            if (mp != mediaPlayer) {
                return;
            }
            // Within these listeners, callback is the captured play argument, not the field, so
            // stop() does not silence it.
            if (callback != null && !callback.isPlaying()) {
                stop();
                return;
            }
            mp.start();
            if (callback != null) {
                callback.onStart();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            // reset runs before the callbacks, so isPlaying() is false and playingKey is null
            // while onComplete runs.
            reset();
            if (callback != null) {
                callback.onComplete();
                callback.onPlayEnd();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail("error " + what + "/" + extra);
            }
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad url fails synchronously inside play, and String.valueOf turns a null message
            // into "null".
            fail(String.valueOf(e.getMessage()));
        }
    }

    public boolean isPlaying() {
        // This stays false while the player is still preparing, because MediaPlayer reports
        // playing only after start.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops and forgets the current playback; its callback hears nothing more. */
    public void stop() {
        if (mediaPlayer != null) {
            reset();
        }
        callback = null;
    }

    public void release() {
        stop();
    }

    private void fail(String message) {
        // The callback is saved before the state is cleared, so onError is called once and may
        // safely start a new playback.
        PlayCallback failed = callback;
        reset();
        callback = null;
        if (failed != null) {
            failed.onError(message);
        }
    }

    private void reset() {
        MediaPlayer player = mediaPlayer;
        // The field is cleared before release, so any listener of the released player fails the
        // identity check.
        mediaPlayer = null;
        playingKey = null;
        if (player != null) {
            player.release();
        }
    }
}
