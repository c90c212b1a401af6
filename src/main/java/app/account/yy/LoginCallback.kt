/*
 * Receives the open access token result and drives the YY login through MTYYSDK. A non-empty token
 * logs in on the UI thread with the facade's user id. An empty token or an error logs out first,
 * and an error retries with the cached open access token when one exists. Failures go to the
 * ErrorCallback when present; otherwise an ErrorEvent with code LOGIN is posted on the default
 * EventBus.
 */
package app.account.yy

import android.app.Activity
import android.text.TextUtils
import app.account.event.AccountSdkFacade
import app.account.event.ResultCallback
import com.renvozo.library.account.yy.MTYYSDK
import org.greenrobot.eventbus.EventBus

/**
 * 逻辑：
 * 1、拿到openAccessToken后，用YY的接口登录
 * 2、失败时先登出，如果有缓存的openAccessToken，则用它重新登录
 * 3、否则交给callback处理，callback为空时发送ErrorEvent
 * */
class LoginCallback(
    val activity: Activity,
    val callback: ErrorCallback?
) : ResultCallback {

    override fun onError(e: Exception?) {
        // Once the activity is finishing nothing happens: no logout, retry or error report.
        if (!activity.isFinishing) {
            activity.runOnUiThread {
                //登出
                MTYYSDK.logout()

                val openAccessToken = AccountSdkFacade.getOpenAccessToken()

                if (openAccessToken != null) {
                    val usrId = AccountSdkFacade.getIdEx()

                    MTYYSDK.login(usrId, openAccessToken, callback)
                } else {
                    if (callback != null) {
                        callback.onError(e)
                    } else {
                        e?.message

                        EventBus.getDefault().post(ErrorEvent(ErrorEvent.LOGIN))
                    }
                }
            }
        }
    }

    override fun onResult(s: String?) {
        // Empty covers both null and the empty string; this branch runs on the calling thread,
        // while the login below runs on the UI thread.
        if (TextUtils.isEmpty(s)) {
            MTYYSDK.logout()

            if (callback != null) {
                callback.onError(Exception(" openAccessToken is null "))
            } else {
                EventBus.getDefault().post(ErrorEvent(ErrorEvent.LOGIN))
            }

            return
        }

        activity.runOnUiThread {
            val usrId = AccountSdkFacade.getIdEx()

            MTYYSDK.login(usrId, s!!, callback)
        }
    }

}
