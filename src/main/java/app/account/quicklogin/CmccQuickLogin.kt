/*
 * Drives the CMCC one-tap login SDK in two steps: it fetches a masked security phone with
 * getPhoneInfo, then requests a login token with loginAuth. setAuthListener must store credentials
 * before init or preLogin can do anything, because both return early while config is null. init
 * starts the phone fetch, and failed fetches are retried through a main-looper Handler. The result
 * is saved in securityPhone, where getTag and release also read and write it. preLogin fetches the
 * phone first if it is missing and then recurses, and it reports the token or an error through the
 * OperatorCallback. Pre-login statistics are sent along the way.
 */
package app.account.quicklogin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.account.event.CarrierCredentials
import account.network.StatisticsUtil
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountSdkLog
import org.json.JSONObject

internal class CmccQuickLogin : LoginOperator<CmccParams> {
    /**
     * Set only by parsePhoneResult and cleared by release. While it is non-empty,
     * requestSecurityPhone returns early and preLogin goes straight to loginAuth.
     */
    private var securityPhone: String? = null
    private var config: CarrierCredentials.MobileCredentials? = null
    /**
     * Holds the last token taken from a loginAuth response; it is passed in CmccParams on success.
     */
    private var token = ""
    /**
     * -1 means no phone request is in flight. Each getPhoneInfo call sets it in
     * requestSecurityPhone, and both callbacks reset it to -1.
     */
    private var lastRequestTime: Long = -1

    /**
     * Returns the security phone, or an empty string when there is none; preLogin uses that
     * emptiness to choose its path.
     */
    override fun getTag(): String {
        synchronized(this) { return securityPhone ?: "" }

    }

    /**
     * Clearing the phone makes the next preLogin or requestSecurityPhone fetch it again.
     */
    override fun release() {
        synchronized(this) { securityPhone = null }

    }

    override fun init(context: Context, from: Int) {
        // The first attempt uses retry count 0, so at most two delayed retries follow it.
        requestSecurityPhone(context, from, 0)
    }

    override fun setAuthListener(config: CarrierCredentials) {
        if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
            AccountSdkLog.d("CMCC initQuickLoginConfig $config")
        }
        // Only the mobile credentials are kept; every later call reads appId and appSecret from
        // them.
        this.config = config.mobile
    }

    /**
     * Does nothing once a phone is cached, while config is missing, or while an earlier request
     * from this method is still pending.
     */
    fun requestSecurityPhone(context: Context, from: Int, retryCount: Int) {
        if (!TextUtils.isEmpty(securityPhone)) {
            if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
                AccountSdkLog.debug("CMCCQuickLogin#prepareToGetSecurityPhone() refused! <securityPhone is not null>")
            }
            return
        }
        // The log call returns Unit, so this exits the method when config is null.
        config ?: return AccountSdkLog.debug("CMCCQuickLogin#prepareToGetSecurityPhone() failed! config is null !")

        if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
            AccountSdkLog.debug("CMCCQuickLogin#prepareToGetSecurityPhone() doing...")
        }
        // Throttles duplicate calls. Example: a request started 4000 ms ago with no callback yet
        // makes a new call return here; after a callback resets the time to -1, the next call goes
        // through.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 10000) {
            AccountSdkLog.debug("CMCCQuickLogin##prepareToGetSecurityPhone() repeat request...")
            return
        }
        lastRequestTime = System.currentTimeMillis()
        // The network state is read before the request, so the statistics report the state at
        // request time.
        val networkState = QuickLoginNetworkMonitor.getNetworkState(context)
        AuthnHelper.getInstance(context).getPhoneInfo(config!!.appId,
                config!!.appSecret,
                object : TokenListener {
                    override fun onGetTokenComplete(jsonObject: JSONObject?) {
                        lastRequestTime = -1
                        val result = parsePhoneResult(jsonObject)
                        if (result == RESULT_OK) {
                            StatisticsUtil.requestPreLoginStatistic("C10A3L1S6", from, result,
                                    MobileOperator.getStaticsOperatorName(MobileOperator.CMCC), networkState, null)
                            // A successful fetch switches the network monitor's retry-on-change
                            // flag off.
                            QuickLoginNetworkMonitor.retryOnChange = false
                        } else {
                            // Retry up to two more times, 8 seconds apart
                            if (retryCount < 2) {
                                if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
                                    AccountSdkLog.debug("CMCCQuickLogin#postRetryMessage")
                                }
                                val message = handler.obtainMessage()
                                message.what = MSG_RETRY_INIT
                                message.obj = context
                                message.arg1 = from
                                message.arg2 = retryCount + 1
                                handler.sendMessageDelayed(message, 8000)
                            } else {
                                // After the last failed attempt, the network monitor is told to
                                // retry when the network changes.
                                QuickLoginNetworkMonitor.retryOnChange = true
                                StatisticsUtil.requestPreLoginStatistic("C10A3L1S8", from, result,
                                        MobileOperator.getStaticsOperatorName(MobileOperator.CMCC), networkState,
                                        formatResultMsg(jsonObject))
                            }
                            // This statistic is sent on every failed fetch, including the final
                            // one that also sent the statistic above.
                            StatisticsUtil.requestPreLoginStatistic("C10A3L1S7", from, result,
                                    MobileOperator.getStaticsOperatorName(MobileOperator.CMCC), networkState,
                                    formatResultMsg(jsonObject))
                        }
                    }
                })
    }


    /**
     * isTest only selects which group of statistic codes is reported; the login flow is the same
     * in both cases.
     */
    override fun preLogin(context: Context, loginCallback: OperatorCallback<CmccParams>, isTest: Boolean) {
        if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
            AccountSdkLog.d("CMCC getToken $config")
        }
        config ?: return AccountSdkLog.debug("CMCCQuickLogin#prepareToGetSecurityPhone() failed! config is null !")
        val startCode: String
        val tokenErrorCode: String
        val successCode: String
        if (isTest) {
            startCode = "C10A3L1S10"
            tokenErrorCode = "C10A3L1S11"
            successCode = "C10A3L1S9"
        } else {
            tokenErrorCode = "C13A3L1S11"
            successCode = "C13A3L1S9"
            startCode = "C13A3L1S10"
        }
        val networkState = QuickLoginNetworkMonitor.getNetworkState(context)
        // This fetch skips the 10-second throttle in requestSecurityPhone and resets
        // lastRequestTime when it completes. If the fetch succeeds, securityPhone is now set, so
        // the recursive call takes the loginAuth branch.
        if (TextUtils.isEmpty(getTag())) {
            // No security phone yet: fetch it first, then ask for the token again
            AuthnHelper.getInstance(context).getPhoneInfo(config!!.appId,
                    config!!.appSecret,
                    object : TokenListener {
                        override fun onGetTokenComplete(jsonObject: JSONObject?) {
                            lastRequestTime = -1
                            if (parsePhoneResult(jsonObject) == RESULT_OK) {
                                preLogin(context, loginCallback, isTest)
                            } else {
                                StatisticsUtil.requestPreLoginStatistic(tokenErrorCode, -1, 0,
                                        MobileOperator.getStaticsOperatorName(MobileOperator.CMCC),
                                        networkState, null)
                                loginCallback.onError(MobileOperator.CMCC)
                            }
                        }
                    })
            // The start statistic is sent as soon as the fetch is issued, without waiting for its
            // callback.
            StatisticsUtil.requestPreLoginStatistic(startCode, -1, 0, MobileOperator.getStaticsOperatorName(MobileOperator.CMCC), networkState, null)
        } else {
            if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
                AccountSdkLog.debug("CMCCQuickLogin#getToken() doing ...")
            }
            AuthnHelper.getInstance(context).loginAuth(config!!.appId, config!!.appSecret, object : TokenListener {
                override fun onGetTokenComplete(jsonObject: JSONObject?) {
                    if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
                        AccountSdkLog.debug("CMCC get token result: ${jsonObject?.optInt("resultCode")}")
                    }
                    // Any response containing a token counts as success, whatever its resultCode.
                    // A resultCode of 0 with no token becomes NO_TOKEN_CODE (-1000). A null
                    // response or a parse exception gives UNKNOWN_ERROR (-1). Any other resultCode
                    // is kept as it is.
                    var result = -1
                    try {
                        if (null != jsonObject) {
                            result = jsonObject.optInt("resultCode")
                            if (jsonObject.has("token")) {
                                val token = jsonObject.optString("token")
                                result = RESULT_OK
                                this@CmccQuickLogin.token = token
                            } else if (result == RESULT_OK) {
                                result = NO_TOKEN_CODE
                            }
                        } else result = UNKNOWN_ERROR
                    } catch (e: Exception) {
                        result = UNKNOWN_ERROR
                    }
                    if (result == RESULT_OK) {
                        loginCallback.onSuccess(MobileOperator.CMCC, CmccParams(token))
                    } else {
                        loginCallback.onError(MobileOperator.CMCC)
                        // Failures send the result code and the server's message; success sends no
                        // statistic here.
                        StatisticsUtil.requestPreLoginStatistic(successCode, -1, result,
                                MobileOperator.getStaticsOperatorName(MobileOperator.CMCC),
                                networkState, formatResultMsg(jsonObject))
                    }
                }
            })
        }
    }

    /**
     * NO_MOBILE_NUMBER_CODE and NO_TOKEN_CODE share -1000, and UNKNOWN_ERROR (-1) is also the
     * starting value of each result.
     */
    companion object {
        private const val RESULT_OK = 0
        private const val UNKNOWN_ERROR = -1
        private const val NO_MOBILE_NUMBER_CODE = -1000
        private const val NO_TOKEN_CODE = -1000
        private const val MSG_RETRY_INIT = 2
    }

    /**
     * Bound to the main looper, so delayed retries run requestSecurityPhone on the main thread;
     * messages with any other what are ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (MSG_RETRY_INIT == msg.what) {
                requestSecurityPhone(msg.obj as Context, msg.arg1, msg.arg2)
            }
        }
    }

    /**
     * Example: {"desc":"x","traceId":"t"} gives "resultMsg=x&traceId=t". With no traceId it gives
     * "resultMsg=x". A null object gives "resultMsg=null" because string concatenation prints
     * null. It returns null only if an exception is thrown.
     */
    private fun formatResultMsg(jsonObject: JSONObject?): String? {
        var log: String? = null
        try {
            log = if (jsonObject != null && jsonObject.has("traceId")) {
                "resultMsg=" + jsonObject.optString("desc") + "&traceId=" + jsonObject.optString("traceId")
            } else {
                "resultMsg=" + jsonObject?.optString("desc")
            }
        } catch (e: Exception) {
        }
        return log
    }

    /**
     * Besides returning a code, this stores securityPhone whenever the response has one. A phone
     * counts as success whatever the resultCode; a code of 0 without a phone becomes
     * NO_MOBILE_NUMBER_CODE; a null response stays UNKNOWN_ERROR.
     */
    private fun parsePhoneResult(jsonObject: JSONObject?): Int {
        if (AccountSdkLog.DebugLevel.NONE != AccountSdkLog.getDebugLevel()) {
            AccountSdkLog.debug("CMCC get phone result: $jsonObject")
        }
        var result = UNKNOWN_ERROR
        try {
            if (null != jsonObject) {
                result = jsonObject.optInt("resultCode")
                if (jsonObject.has("securityphone")) {
                    securityPhone = jsonObject.optString("securityphone")
                    result = RESULT_OK
                } else if (result == RESULT_OK) {
                    result = NO_MOBILE_NUMBER_CODE
                }
            }
        } catch (e: Exception) {
            result = UNKNOWN_ERROR
        }
        return result
    }
}
