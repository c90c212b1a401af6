package app.download.permission

import com.renvozo.transferee.view.video.ExoVideoView

class VideoCallback : i.a.j.e.o_2.f {

    /**
     * Keeps the view so DismissCallback can release it on dismiss.
     */
    override fun a(exoVideoView: ExoVideoView) {
        TransferManager.videoView = exoVideoView
    }

    override fun b() {

    }

    override fun c() {

    }

}
