/*
 * Sends a login error to the captcha flow only when the activity is an account SDK activity and
 * the code is one of two values. For any other code it closes the waiting dialog and returns
 * false, meaning the error was not handled.
 */
package account.request.signing

import android.app.Activity
import android.widget.ImageView
import app.account.flow.CaptchaHelper
import com.renvozo.library.account.activity.BaseAccountSdkActivity

object LoginErrorHelper {
    @Volatile
    private var tipView: ImageView? = null
    @JvmStatic
    fun handleLoginError(
        errorCode: Int,
        errorMessage: String?,
        activity: Activity?,
        callbackListener: CaptchaHelper.CaptchaCallback
    ): Boolean {
        if (activity !is BaseAccountSdkActivity) {
            return false
        }
        if (errorCode != 10114
            && errorCode != 24001
        ) {
            //取消等待框
            activity.dismissConfirmDialog()
            return false
        }
        // Keeps using the cached view unless it is missing or already attached to a parent. In
        // either of those cases a new view is built on the application context and replaces the
        // cache.
        var imageView = tipView
        // 参考CaptchaHelper 可能tipView 被缓存 & 已被其他地方add过（未释放过）
        if (imageView == null || (imageView.parent != null)) {
            imageView = ImageView(activity.applicationContext).also {
                tipView = it
            }
        }
        return CaptchaHelper.handleCaptchaError(
            activity,
            errorCode, errorMessage, imageView, callbackListener
        )
    }
}
