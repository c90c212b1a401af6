/*
 * Sends a chosen emoji as an image message in a chat. It first looks for the picture in Fresco's
 * main disk cache under its picUrl key. On a hit, the cached file goes straight to
 * EmojiSaveCallback. Otherwise storage permissions are requested and a download into a
 * timestamp-named temp file starts with the same callback. EmojiSaveCallback copies the file into
 * the app's base path under a name built from the emoji id, then sends that copy through the
 * ChatLayout's input layout.
 */
package app.chat.ui

import app.download.permission.DownloadSingleAction
import app.download.permission.StoragePaths
import app.download.permission.StoragePermissionDeniedAction
import app.download.permission.TransferCallback
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvozo.groupdating.model.bean.EmojiBean
import com.renvozo.groupdating.ui.chat.ChatActivity
import com.renvozo.groupdating.ui.emoji.EmojiFragment
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.yanzhenjie.permission.AndPermission
import com.blankj.utilcode.util.FileUtils
import common.util.PathUtils
import java.io.File

class EmojiClickListener(
    private val activity: ChatActivity,
    private val chatLayout: ChatLayout
) : EmojiFragment.OnEmojiSelectedListener {
    override fun onEmojiSelected(emojiBean: EmojiBean) {

        val emojiKey = emojiBean.picUrl
        //检查本地是否有缓存
        val binaryResource =
            Fresco.getImagePipelineFactory().mainFileCache.getResource(SimpleCacheKey(emojiKey))
        // A null resource means the cache has no entry for this key, so the picture has to be
        // fetched.
        if (binaryResource == null) {
            //该图片没有缓存，重新下载
            val tempFile: File = StoragePaths.createTempFile(System.currentTimeMillis())
            // When picUrl is null nothing is requested, downloaded or sent.
            if (emojiKey != null) {
                // Both storage permissions are requested at runtime; if granted,
                // DownloadSingleAction gets the URL, the temp file and the save callback, and if
                // denied StoragePermissionDeniedAction runs instead.
                AndPermission.with(activity).runtime().permission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                ).onGranted(
                    DownloadSingleAction(
                        emojiKey, tempFile,
                        EmojiSaveCallback(
                            emojiBean,
                            chatLayout
                        )
                    )
                ).onDenied(StoragePermissionDeniedAction.INSTANCE).start()
            }
        } else {
            // A cache hit skips the permission request and the download and passes the cached file
            // straight to the same save path.
            val emojiFile = (binaryResource as FileBinaryResource).file
            val callback =
                EmojiSaveCallback(emojiBean, chatLayout)
            callback.onFileSelected(emojiFile)
        }
    }

    /**
     * Emoji下载完成后回调
     */
    internal class EmojiSaveCallback(
        private val emojiBean: EmojiBean,
        private val chatLayout: ChatLayout
    ) :
        TransferCallback() {
        override fun onFileSelected(file: File) {
            //创建目标文件
            val emojiKey = emojiBean.picUrl
            // The extension runs from the last "." in the last path segment of picUrl to its end,
            // and is empty when that segment has no ".".
            val emojiName = emojiKey.substringAfterLast("/")
            val extension =
                if (emojiName.contains(".")) "." + emojiName.substringAfterLast(".") else ""
            val emojiFileName = "${emojiBean.id}${extension}"
            // No separator follows emoji, so id 12 with a picUrl ending in smile.gif takes
            // extension .gif and gives base/emoji12.gif.
            val emojiFileStr = "${PathUtils.getBasePath()}/emoji$emojiFileName"
            val emojiTargetFile = File(emojiFileStr)
            // The message below is built from this copy, not from the cache or temp file that was
            // passed in.
            FileUtils.copy(file, emojiTargetFile)
            //生成图片消息并发送
            val imageMessage: MessageInfo =
                MessageInfoUtil.buildImageMessageByFilePath(emojiFileStr, true)
            chatLayout.inputLayout.sendMessageByHander(imageMessage)
        }
    }
}
