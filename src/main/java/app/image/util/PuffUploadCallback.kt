package app.image.util

import app.puff.upload.UploadRecord
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PuffUploadCallback(val continuation: Continuation<String?>) : Puff.b {
    override fun a(percentage: Int) {
    }

    /**
     * When response.a() is true, this resumes with the "data" string; otherwise it resumes with
     * null. No other callback resumes.
     */
    override fun b(response: Puff.d, record: UploadRecord?) {
        if (response.a()) {
            val data = response.d.getString("data")
            continuation.resume(data)
        } else {
            continuation.resume(null)
        }
    }

    override fun c(record: UploadRecord?) {
    }

    override fun d(bean: PuffBean?) {
    }

    override fun e(key: String?, totalBytesSent: Long, percentage: Double) {
    }
}
