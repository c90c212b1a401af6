/*
 * Uploads a compressed emoji image and adds the uploaded URL to the emoji list. After compression
 * succeeds, the view model's pending request builds an upload call for the file.
 * UploadResponseHandler then reads the resulting URL and passes it to insertEmoji. A compression
 * or upload failure shows the same upload-failed message.
 */
package app.emoji.ui

import app.download.permission.UserInfo
import top.zibin.luban.OnCompressListener
import app.puff.impl.PuffCall
import app.puff.upload.UploadRecord
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.groupdating.ui.emoji.EmojiViewModel
import com.renvozo.manhattan.R
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffFileType
import java.io.File

class EmojiUploadCallback(private val viewModel: EmojiViewModel) : OnCompressListener {
    override fun onSuccess(index: Int, file: File) {
        with(viewModel) {
            // Without a pending request the compressed file is dropped and no error is shown.
            pendingRequest?.let { request ->
                val type = if (ImageUtils.getImageType(file) == ImageUtils.ImageType.TYPE_GIF) {
                    PuffFileType("photo", "gif")
                } else {
                    PuffFileType.PHOTO
                }
                (request.newCall(
                    request.createBean(
                        "manhattan",
                        file.absolutePath,
                        type,
                        UserInfo.getUserIdStr(),
                        UserInfo.getToken()
                    )
                ) as PuffCall).enqueue(
                    UploadResponseHandler(viewModel)
                )
            }

        }
    }

    override fun onStart() {

    }

    override fun onError(index: Int, e: Throwable) {
        viewModel.postUiStatus(
            showError = StringUtils.getString(R.string.profile_upload_failed)
        )
    }

    class UploadResponseHandler(private val viewModel: EmojiViewModel) : Puff.Callback {
        override fun onFailover(record: UploadRecord) {
        }

        override fun onStarted(bean: PuffBean) {

        }

        override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {

        }

        override fun onProgress(progress: Int) {

        }

        override fun onComplete(response: Puff.Response, record: UploadRecord) {

            if (response.isSuccess) {
                // The uploaded URL is read from the data field of the response JSON.
                val url = response.json.getString("data")
                viewModel.insertEmoji(url)
            } else {
                viewModel.postUiStatus(
                    showError = StringUtils.getString(R.string.profile_upload_failed)
                )
            }
        }


    }
}
