/*
 * Handles the Transferee viewer being shown and dismissed. Both events go to every TransferManager
 * state listener along with the autoPlay flag. On dismiss it also clears the viewer's config
 * references, releases the video player, and nulls TransferManager's shared viewer, loader and
 * videoView.
 */
package app.download.permission

import com.renvozo.transferee.transfer.Transferee

class DismissCallback(private val autoPlay: Boolean) : Transferee.OnTransfereeStateChangeListener {

    override fun onShow() {
        TransferManager.stateListeners.forEach { l -> l.onShow(autoPlay) }
    }

    override fun onDismiss() {
        TransferManager.stateListeners.forEach { l -> l.onHide(autoPlay) }
        // 释放隐藏图片监听
        TransferManager.viewer?.apply {
            transConfig?.apply {
                sourceUrlList = null
                sourceUriList = null
                originImageList = null
                progressIndicator = null
                indexIndicator = null
                imageLoader = null
                longClickListener = null
                videoListener = null
                imageView = null
                listView = null
                recyclerView = null
                customView = null
            }
            transConfig = null
        }
        // 释放播放
        TransferManager.videoView?.apply {
            released = true
            exoPlayer.release()
        }
        // With these nulled, the next TransferManager.show builds a fresh viewer and loader.
        TransferManager.videoView = null
        TransferManager.viewer = null
        TransferManager.loader = null
    }

}
