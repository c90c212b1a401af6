/*
 * Handles the reply to the bind or account-create request that PhoneBindChecker sends, after
 * OperatorFactory.releaseAll on both the error and the success path. All UI work runs on the
 * activity's UI thread and is skipped when the activity is finishing. On meta code 0 it reports a
 * statistic and either updates the stored account list and history user or runs the login success
 * action. It then posts an ActivityFinisher both through EventBus and through EventPostRunnable,
 * and finally hands the bound phone to the bind web view if one is still referenced.
 */
package account.bindphone.ui

import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus

import app.account.event.AccountSdkFacade

import android.text.TextUtils
import android.widget.Toast
import account.login.LoginSuccessUtil
import account.network.StatisticsUtil
import account.params.ActivityFinisher
import app.account.flow.JsonUtils
import app.account.flow.LoginHistoryStore
import app.account.flow.UserHistory
import app.account.quicklogin.OperatorFactory
import app.download.file.StringDownloadCallback
import app.net.RequestSpec
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.protocol.AccountSdkJsFunBindPhone

/**
 * checker supplies the activity and scene type, params are the values sent with the request, and
 * bindData supplies the platform and the saved loginData.
 */
class BindCallback(val checker: PhoneBindChecker, val params: Map<String, String>, val bindData: AccountSdkBindDataBean): StringDownloadCallback() {
    /**
     * Network failure: loading is hidden and the generic request-error toast is shown.
     */
    override fun onError(httpRequest: RequestSpec?, e: Exception?) {
        OperatorFactory.releaseAll()
        checker.activity.runOnUiThread(Runnable {
            // Guards every UI call so that nothing touches an activity that is already finishing.
            if (!checker.activity.isFinishing) {
                checker.activity.hideLoading()
                checker.activity.showToast(checker.activity.getString(R.string.accountsdk_login_request_error), Toast.LENGTH_SHORT)
            }
        })
    }
    /**
     * A non-200 status shows the generic toast, but an unparsable body or a missing meta returns
     * quietly with loading hidden and no toast.
     */
    override fun onSuccess3(statusCode: Int, headers: Map<String, List<String>>?, text: String?) {
        OperatorFactory.releaseAll()
        checker.activity.runOnUiThread(Runnable {
            if (!checker.activity.isFinishing) {
                checker.activity.hideLoading()
                val checker = this.checker
                val params = this.params
                val bindData = this.bindData
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    checker.activity.showToast(checker.activity.resources.getString(R.string.accountsdk_login_request_error), Toast.LENGTH_SHORT)
                    return@Runnable
                }
                val loginResponseBean = JsonUtils.fromJson(text, AccountSdkLoginResponseBean::class.java) ?: return@Runnable
                val meta = loginResponseBean.meta
                if (meta == null) {
                    return@Runnable
                }
                if (meta.code == 0) {
                    // staticsPlatform wins over platform; when neither key is present the event is
                    // reported with a null platform.
                    val plat = (params["staticsPlatform"] ?: params["platform"])
                    StatisticsUtil.reportEvent(checker.sceneType, "13", "3", "C13A3L1", plat)
                    val accountId = AccountSdkFacade.getIdEx()
                    val accountSdkLoginSuccessBean = JsonUtils.fromJson(bindData.loginData, AccountSdkLoginSuccessBean::class.java)
                    val isLogin = AccountSdkFacade.isLoggedIn()
                    // Takes the update path when the user is logged in and either loginData did
                    // not parse or its uid matches the current id, e.g. current id "123" and uid
                    // 123. Otherwise, such as when logged out or when the uid is 456, the response
                    // is treated as a new login.
                    if (isLogin && (accountSdkLoginSuccessBean == null || TextUtils.equals(accountId, accountSdkLoginSuccessBean.uid.toString()))) {
                        LoginHistoryStore.updateAccountList("update", "0", loginResponseBean.response)
                        val user = AccountSdkUserHistoryBean()
                        if (loginResponseBean.response != null && loginResponseBean.response.user != null) {
                            // String concatenation turns the numeric id and phone_cc into strings,
                            // e.g. phone_cc 86 becomes "86".
                            user.uid = "" + loginResponseBean.response!!.user!!.id
                            user.phone_cc = ("" + loginResponseBean.response.user!!.phone_cc)
                            user.phone = loginResponseBean.response.user!!.phone
                            UserHistory.updateHistoryUser(user)
                        }
                    } else {
                        LoginSuccessUtil.loginSuccessAction(checker.activity, bindData.platform, JsonUtils.toJson(loginResponseBean.response), false)
                    }
                    // The same finisher object goes to EventBus and to EventPostRunnable. Because
                    // this code already runs on the UI thread, runOnUiThread executes the runnable
                    // at once rather than queueing it.
                    val msg = ActivityFinisher(checker.activity, 0, true)
                    EventBus.getDefault().post(msg)
                    checker.activity.runOnUiThread(EventPostRunnable(msg))
                    // These defaults of 0 and "" are used when the response or user is missing, so
                    // the script is still built.
                    var cc: Int = 0
                    var phone: String = ""
                    if (loginResponseBean.response != null && loginResponseBean.response.user != null) {
                        cc = loginResponseBean.response.user!!.phone_cc
                        phone = loginResponseBean.response.user!!.phone
                    }
                    // The reference may be unset or may no longer hold a view, and in that case no
                    // script is sent.
                    val webView = AccountSdkBindActivity.webViewReference?.get()
                    if (webView != null) {
                        val script = AccountSdkJsFunBindPhone.buildPhoneScript(cc, phone)
                        // Posting to the view's queue makes loadUrl run after the current UI work
                        // finishes.
                        webView.post(LoadUrlRunnable(webView, script))
                    }
                    return@Runnable
                }
                // Any non-zero code shows the server message; a null message shows nothing.
                meta.msg?.let {
                    checker.activity.showToast(it, Toast.LENGTH_SHORT)
                }
            }
        })
    }

}
