package app.download.permission

/**
 * autoPlay is the isVideo flag from show, forwarded to every listener.
 */
class DismissCallback(private val autoPlay: Boolean) : i.a.j.e.o_2.d {

    override fun a() {
        TransferManager.stateListeners.forEach { l -> l.onShow(autoPlay) }
    }

    override fun onDismiss() {
        TransferManager.stateListeners.forEach { l -> l.onHide(autoPlay) }
        // 释放隐藏图片监听
        TransferManager.viewer?.apply {
            d?.apply {
                x = null
                A = null
                y = null
                z = null
                t = null
                u = null
                v = null
                q = null
                r = null
                s = null
                o = null
                p = null
            }
            d = null
        }
        // 释放播放
        TransferManager.videoView?.apply {
            e = true
            f.release()
        }
        TransferManager.videoView = null
        // With viewer and loader cleared, the next show() builds fresh ones.
        TransferManager.viewer = null
        TransferManager.loader = null
    }

}
