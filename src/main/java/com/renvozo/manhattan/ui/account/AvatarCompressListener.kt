/*
 * Receives Luban's compression result for the picked avatar. On success it builds a Puff bean from
 * the compressed file's path, the account id and the token, then enqueues the upload. On
 * completion it moves to the UI thread and either returns the response JSON's "data" string with
 * RESULT_OK and finishes, or shows a failure toast. A compression error dismisses the dialog and
 * shows the same toast.
 */
package com.renvozo.manhattan.ui.account

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import app.clipboard.ToastUtils
import app.puff.impl.PuffCall
import app.puff.upload.UploadRecord
import com.renvozo.manhattan.R
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffFileType
import java.io.File
import top.zibin.luban.OnCompressListener

/**
 * Uploads the compressed avatar through the screen's Puff client and hands its URL back to the
 * editor under the extra the editor sent the picked image with; the progress dialog closes either way.
 */
class AvatarCompressListener(
    private val activity: AccountEditAvatarActivity,
    private val progressDialog: ProgressDialog
) : OnCompressListener {

    override fun onStart() {
    }

    override fun onSuccess(index: Int, file: File) {
        val bean = activity.puffClient().createBean("manhattan", file.absolutePath, PuffFileType.PHOTO,
            UserManager.getAccountId(), UserManager.token)
        (activity.puffClient().newCall(bean) as PuffCall).enqueue(object : Puff.Callback {
            // Progress and failover events are ignored, and the dialog stays up until onComplete.
            override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {
            }

            override fun onFailover(record: UploadRecord) {
            }

            override fun onProgress(progress: Int) {
            }

            override fun onStarted(bean: PuffBean) {
            }

            override fun onComplete(response: Puff.Response, record: UploadRecord) {
                // runOnUiThread runs the block at once on the main thread and posts it otherwise,
                // so the dialog, the result and finish are handled on the main thread.
                activity.runOnUiThread {
                    progressDialog.dismiss()
                    if (response.isSuccess) {
                        activity.setResult(Activity.RESULT_OK, Intent()
                            .putExtra("intent_extra_avatar_selected", response.json.getString("data")))
                        activity.finish()
                    } else {
                        ToastUtils.showRes(R.string.profile_upload_failed)
                    }
                }
            }
        })
    }

    override fun onError(index: Int, e: Throwable) {
        // The failure is reported right away here, and no upload is attempted.
        progressDialog.dismiss()
        ToastUtils.showRes(R.string.profile_upload_failed)
    }
}
