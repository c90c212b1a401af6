package app.image.util

import app.puff.upload.UploadRecord
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PuffUploadCallback(val continuation: Continuation<String?>) : Puff.Callback {
    override fun onProgress(progress: Int) {
    }

    /**
     * When response.isSuccess() is true, this resumes with the "data" string; otherwise it resumes with
     * null. No other callback resumes.
     */
    override fun onComplete(response: Puff.Response, record: UploadRecord) {
        if (response.isSuccess()) {
            val data = response.json.getString("data")
            continuation.resume(data)
        } else {
            continuation.resume(null)
        }
    }

    override fun onFailover(record: UploadRecord) {
    }

    override fun onStarted(bean: PuffBean) {
    }

    override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {
    }
}
