/* Stand-in for the Transferee image viewer library (packaged by the app under com.renvozo.transferee), which no registry serves. Written from the app's call sites. */
package com.renvozo.transferee.view.video;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** A video page of the viewer, played by ExoPlayer. */
public class ExoVideoView extends TextureView {
    public final SimpleExoPlayer exoPlayer;
    public boolean released;

    public ExoVideoView(Context context) {
        super(context);
        exoPlayer = new SimpleExoPlayer.Builder(context).build();
        exoPlayer.setVideoTextureView(this);
    }

    public void play(String url) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
        exoPlayer.play();
    }

    public void pause() {
        exoPlayer.pause();
    }

    public void resume() {
        exoPlayer.play();
    }
}
