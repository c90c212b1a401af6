/*
 * Fetches and caches an encrypted phone number and a pre-login accessCode from UniAccountHelper,
 * so quick login can proceed without waiting. setAuthListener stores the credentials, and init
 * runs doPrepare. doPrepare initialises the helper once per process, throttles repeat calls,
 * cancels queued retries and retries failures up to twice through the main-thread handler.
 * handleTokenResult turns each reply into securityPhone, accessCode and expireTime and, when given
 * a Context, schedules an expiry message. getTag and preLogin read those fields, and preLogin asks
 * for a new token only when the cached one is missing or expired.
 */
package app.account.quicklogin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import account.login.QuickLoginUtil
import account.network.StatisticsUtil
import app.account.event.CarrierCredentials
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkLog.DebugLevel
import com.unicom.xiaowo.account.shield.ResultListener
import com.unicom.xiaowo.account.shield.UniAccountHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * 联通秒验获取加密手机号码
 * <p/>
 */
class CuccSecurityPhoneProvider : LoginOperator<CuccParams> {
    private var accessCode: String? = null //预登录token
    private var config: CarrierCredentials.UnicomCredentials? = null
    /**
     * Nullable here; release() sets it to null, and getTag maps null to an empty string.
     */
    private var securityPhone: String? = null // 存储加密手机号
    private var expireTime: Long = 0
    /**
     * -1 when no request is in flight; set when preGetToken starts and reset in its callback.
     */
    private var lastPrepareTime: Long = -1

    override fun getTag(): String {
        // Returns the number only when it is present and not yet expired.
        val result =
            if (expireTime > System.currentTimeMillis() && securityPhone != null) securityPhone!! else ""
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug("CUCCQuickLogin#getSecurityPhone " + result + ", " + expireTime)
        return result
    }

    override fun release() {
        // Only the number is dropped; accessCode and expireTime keep their values.
        securityPhone = null
    }

    override fun init(context: Context, from: Int) {
        // Starts the prefetch chain with attempt 0.
        doPrepare(context, from, 0)
    }

    override fun setAuthListener(config: CarrierCredentials) {
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.info("CUCCQuickLogin#initQuickLoginConfig $config")
        this.config = config.unicom
    }

    override fun preLogin(context: Context, callback: OperatorCallback<CuccParams>, login: Boolean) {
        val requestCode: String
        val resultCode: String
        if (login) {
            requestCode = "C10A3L1S10"
            resultCode = "C10A3L1S11"
        } else {
            requestCode = "C13A3L1S10"
            resultCode = "C13A3L1S11"
        }
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.info("CUCCQuickLogin#getToken $config")
        // With no credentials the method returns without calling onSuccess or onError.
        val config: CarrierCredentials.UnicomCredentials = config ?: return
        val currentNetwork = QuickLoginNetworkMonitor.getNetworkState(context)
        // A valid cache answers immediately, with no request or statistics.
        if (!TextUtils.isEmpty(securityPhone) && expireTime > System.currentTimeMillis()) {
            callback.onSuccess(MobileOperator.CUCC, CuccParams(accessCode))
        } else {
            StatisticsUtil.requestPreLoginStatistic(
                requestCode, -1, 0, MobileOperator.getStaticsOperatorName(
                    MobileOperator.CUCC
                ), currentNetwork, null
            )
            UniAccountHelper.getInstance()
                .preGetToken(8000, config.appId, object : ResultListener {
                    override fun onResult(result: String) {
                        // forWho is the cached number, so a different new number gives -2 and
                        // onError. context is null, so this reply schedules no expiry message.
                        val code = handleTokenResult(
                            securityPhone, result, null
                        )
                        if (code == 0) {
                            callback.onSuccess(MobileOperator.CUCC, CuccParams(accessCode))
                        } else {
                            callback.onError(MobileOperator.CUCC)
                            StatisticsUtil.requestPreLoginStatistic(
                                resultCode, -1, code,
                                MobileOperator.getStaticsOperatorName(MobileOperator.CUCC), currentNetwork,
                                buildResultMessage(result)
                            )
                        }
                    }
                })
        }
    }

    private fun doPrepare(context: Context, from: Int, tryNumber: Int) {
        if (!TextUtils.isEmpty(securityPhone) && expireTime > System.currentTimeMillis()) {
            if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug("CUCCQuickLogin#prepareToGetSecurityPhone() refused! <securityPhone is not null>")
            return
        }
        // Credentials come from setAuthListener; without them nothing is initialised or requested.
        if (config == null) {
            AccountSdkLog.debug("CUCCQuickLogin#prepareToGetSecurityPhone() failed! config is null !")
            return
        }
        // initialized lives in the companion, so the helper is initialised once per process,
        // across all instances.
        if (!initialized) {
            val helper = UniAccountHelper.getInstance()
            helper.init(context, config!!.appId, config!!.appSecret)
            helper.setLogEnable(AccountSdkLog.getDebugLevel() != DebugLevel.NONE)
            initialized = true
        }
        if (!initialized) {
            return
        }
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug("CUCCQuickLogin#prepareToGetSecurityPhone() doing...")


        // Unlike the telecom provider, the throttle here runs after initialisation; a call within
        // 10000 ms of a request still awaiting its callback returns.
        if (lastPrepareTime > 0 && System.currentTimeMillis() - lastPrepareTime < 10000) {
            AccountSdkLog.debug("CUCCQuickLogin#prepareToGetSecurityPhone() repeat request...")
            return
        }
        // Cancels any queued retry, so a direct call replaces a pending what-2 message instead of
        // running alongside it.
        handler.removeMessages(2)
        val networkType = QuickLoginNetworkMonitor.getNetworkState(context)
        lastPrepareTime = System.currentTimeMillis()
        UniAccountHelper.getInstance().preGetToken(
            8000,
            config!!.appId,
            object : ResultListener {
                override fun onResult(result: String) {
                    lastPrepareTime = -1
                    val code = handleTokenResult(
                        null, result, context
                    )
                    if (code == 0) {
                        //请求成功
                        StatisticsUtil.requestPreLoginStatistic(
                            "C10A3L1S6", from, code,
                            MobileOperator.getStaticsOperatorName(MobileOperator.CUCC), networkType, null
                        )
                        QuickLoginNetworkMonitor.retryOnChange = false
                    } else {
                        // Attempts 0 and 1 repost after 8000 ms. The third failure sets
                        // retryOnChange, so a network change can trigger the next attempt.
                        if (tryNumber < 2) {
                            //预取号失败重试
                            postRetryMessage(context, from, tryNumber + 1)
                        } else {
                            QuickLoginNetworkMonitor.retryOnChange = true
                            StatisticsUtil.requestPreLoginStatistic(
                                "C10A3L1S8", from, code,
                                MobileOperator.getStaticsOperatorName(MobileOperator.CUCC), networkType, buildResultMessage(result)
                            )
                        }
                        // Sent for every failure, whether it is retried or not.
                        StatisticsUtil.requestPreLoginStatistic(
                            "C10A3L1S7", from, code,
                            MobileOperator.getStaticsOperatorName(MobileOperator.CUCC), networkType, buildResultMessage(result)
                        )
                    }
                }
            })
    }

    private fun postRetryMessage(context: Context, from: Int, tryNumber: Int) {
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug("CUCCQuickLogin#postRetryMessage")
        val msg = handler.obtainMessage()
        msg.obj = context
        msg.what = 2
        msg.arg1 = from
        msg.arg2 = tryNumber
        handler.sendMessageDelayed(msg, 8000)
    }

    //预取号结果生成统计参数
    private fun buildResultMessage(result: String): String? {
        // Reads resultMsg and traceId; e.g. {"resultMsg":"ok","traceId":"t"} gives
        // resultMsg=ok&traceId=t, and bad JSON gives null.
        return try {
            val jsonObject = JSONObject(result)
            if (jsonObject.has("traceId")) {
                "resultMsg=" + jsonObject.optString("resultMsg") + "&" + "traceId=" + jsonObject.optString("traceId")
            } else {
                "resultMsg=" + jsonObject.optString("resultMsg")
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun handleTokenResult(forWho: String?, result: String, context: Context?): Int {
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug(
            "CUCCQuickLogin#handleResult() " + result
        )
        // Stays -1 when parsing throws a JSONException; other exception types are not caught here.
        var code = -1
        try {
            val jsonObject = JSONObject(result)
            // resultCode is compared as a string, and resultData is itself a JSON string that is
            // parsed a second time.
            if ("0" == jsonObject.optString("resultCode")) {
                val json = jsonObject.optString("resultData")
                val dataJson = JSONObject(json)
                val mobile = dataJson.optString("mobile")
                // An empty forWho skips the check; a mismatch returns -2 before the cache is
                // touched.
                if (!TextUtils.isEmpty(forWho) && forWho != mobile) {
                    return -2
                }
                securityPhone = mobile
                accessCode = dataJson.optString("accessCode")
                // expires is in seconds; e.g. 600 gives 600000 ms, so expireTime becomes now +
                // 600000.
                val expires = dataJson.optInt("expires") * 1000 // 有效时长（单位：秒）
                expireTime = System.currentTimeMillis() + expires

                if (context != null) {
                    val msg = handler.obtainMessage()
                    msg.what = 1
                    msg.obj = context
                    handler.sendMessageDelayed(msg, expires.toLong())
                }

                code = 0
            } else {
                // A non-zero result code is passed through as the return value.
                code = jsonObject.optInt("resultCode")
            }
        } catch (ignore: JSONException) {
        }
        return code
    }

    /**
     * Main-looper handler: what 1 handles token expiry, and what 2 replays doPrepare with from in
     * arg1 and the attempt number in arg2.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Drops the cache and refetches only while mobile data is reported off.
                    if (!QuickLoginNetworkMonitor.mobileNetOpen) {
                        release()
                        QuickLoginUtil.preGetPhone(msg.obj as Context, 3)
                    }
                }
                2 -> {
                    doPrepare(msg.obj as Context, msg.arg1, msg.arg2)
                }
                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; set right after the helper's init call.
         */
        private var initialized = false
    }
}
