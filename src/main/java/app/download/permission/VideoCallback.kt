/*
 * Stores each video view the viewer creates in TransferManager so that dismissal can release its
 * player. Pause and resume events are ignored.
 */
package app.download.permission

import com.renvozo.transferee.transfer.Transferee
import com.renvozo.transferee.view.video.ExoVideoView

class VideoCallback : Transferee.OnTransfereeVideoListener {

    override fun onVideoCreated(exoVideoView: ExoVideoView) {
        TransferManager.videoView = exoVideoView
    }

    override fun onVideoPause() {

    }

    override fun onVideoResume() {

    }

}
