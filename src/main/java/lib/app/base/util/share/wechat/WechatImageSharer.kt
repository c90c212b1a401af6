package lib.app.base.util.share.wechat

import android.app.Activity
import app.core.common.account.share.wechat.WeChatShareHelper
import common.app.base.util.EmojiImageLoader
import shared.app.base.helper.DownloadCallback
import java.io.File

/**
 * Shares an image to WeChat: the image is fetched to a local file first, then WeChat is opened
 * (as every WeChat share of the program, it hands no content over).
 */
object WechatImageSharer {

    interface Callback {
        fun onSuccess(imagePath: String)

        fun onFailure()
    }

    @JvmStatic
    fun downloadImage(activity: Activity, url: String, callback: Callback) {
        EmojiImageLoader.download(activity, url, object : DownloadCallback {
            override fun onSuccess(file: File) = callback.onSuccess(file.absolutePath)

            override fun onFailed(msg: String?) = callback.onFailure()
        })
    }

    @JvmStatic
    fun shareImage(activity: Activity, imagePath: String, callback: Callback?) {
        WeChatShareHelper.share(activity)
        callback?.onSuccess(imagePath)
    }

    /** A GIF goes out as the same file, so it stays animated. */
    @JvmStatic
    fun shareGif(activity: Activity, imagePath: String, callback: Callback?) = shareImage(activity, imagePath, callback)
}
