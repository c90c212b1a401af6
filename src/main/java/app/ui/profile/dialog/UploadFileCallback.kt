/*
 * Turns a compressed profile image into an uploaded picture. When compression succeeds, the file
 * goes to the view model's uploader. The upload's completion then either edits the current user's
 * picture list or submits a verification picture. The constructor's flag and index pass unchanged
 * into the inner upload callback, which chooses between those two paths. A failure at either stage
 * posts the same upload-failed toast through the view model.
 */
package app.ui.profile.dialog

import app.download.permission.UserInfo
import app.puff.impl.PuffCall
import app.puff.upload.UploadRecord
import com.blankj.utilcode.util.CollectionUtils as ListUtils
import app.utils.ResUtils
import com.renvozo.groupdating.libcore.teemo.TeemoUtil
import com.renvozo.groupdating.model.bean.UserParamsBean
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.manhattan.R
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffFileType
import java.io.File
import top.zibin.luban.OnCompressListener

class UploadFileCallback(
    private val userViewModel: UserViewModel,
    private val updateProfile: Boolean,
    private val picIndex: Int
) : OnCompressListener {

    override fun onStart() {
    }

    override fun onSuccess(index: Int, file: File) {
        // With no uploader on the view model, nothing is uploaded and no toast is posted.
        userViewModel.uploader?.run {
            (newCall(
                createBean(
                    "manhattan",
                    file.absolutePath,
                    PuffFileType.PHOTO,
                    UserInfo.getUserIdStr(),
                    UserInfo.getToken()
                )
            ) as PuffCall).enqueue(
                UploadPicCallback(
                    userViewModel,
                    updateProfile,
                    picIndex
                )
            )
        }
    }

    override fun onError(index: Int, e: Throwable) {
        userViewModel.postToastState(
            false,
            ResUtils.getString(R.string.profile_upload_failed)
        )
    }

    /**
     * Only onComplete acts on the outcome; the other callbacks do nothing.
     */
    private class UploadPicCallback(
        private val userViewModel: UserViewModel,
        private val updateProfile: Boolean,
        private val picIndex: Int
    ) : Puff.Callback {

        override fun onFailover(record: UploadRecord) {
        }

        override fun onProgress(
            key: String,
            uploadedBytes: Long,
            percent: Double
        ) {
        }

        override fun onStarted(bean: PuffBean) {
        }

        override fun onProgress(progress: Int) {
        }

        override fun onComplete(result: Puff.Response, record: UploadRecord) {
            // A successful upload still ends in the failure toast when no current user is loaded.
            if (result.isSuccess() && userViewModel.currentUser != null) {
                // The picture's URL is read from the data field of the response JSON.
                val url = result.json.getString("data")
                if (updateProfile) {
                    userViewModel.currentUser?.run {
                        // A null or empty list becomes a one-element list, so picIndex is ignored
                        // in that case.
                        if (ListUtils.isEmpty(pic)) {
                            pic =
                                mutableListOf(url)
                        } else {
                            pic?.run {
                                // -1 表示追加到末尾，否则替换该位置的图片
                                if (picIndex == -1) {
                                    add(url)
                                } else {
                                    // Removing then inserting replaces in place: with pic [a, b,
                                    // c] and picIndex 1 the list becomes [a, url, c]; picIndex
                                    // must be an existing index in the list.
                                    removeAt(picIndex)
                                    add(picIndex, url)
                                }
                            }
                        }
                        // The update params carry only the new picture list, and the changed user
                        // object is passed alongside.
                        val params =
                            UserParamsBean()
                        params.pic = pic
                        userViewModel.updateUserInfo(
                            params,
                            this,
                            true
                        )
                        TeemoUtil.uploadPicSuccess()
                    }
                } else {
                    // Verification path: only the new URL is sent, and the user's own picture list
                    // is left untouched.
                    val db =
                        UserParamsBean()
                    db.pic = mutableListOf(url)
                    userViewModel.uploadVerifyPic(db)
                }
            } else {
                userViewModel.postToastState(
                    false,
                    ResUtils.getString(R.string.profile_upload_failed)
                )
            }
        }
    }
}
