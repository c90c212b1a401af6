/*
 * Fetches and caches an encrypted phone number and a pre-login token from the CtAuth SDK, so a
 * quick login can be offered without waiting. setAuthListener must supply credentials first. init
 * then runs doPrepare, which initialises CtAuth once, throttles repeat requests and retries
 * failures through the main-thread handler. handleTokenResult parses each SDK reply into the
 * shared fields securityPhone, accessCode, gwAuth and expireTime and schedules an expiry message.
 * getTag and preLogin read those fields, and preLogin requests a fresh token only when the cached
 * one has expired.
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
import cn.com.chinatelecom.account.api.CtAuth
import cn.com.chinatelecom.account.api.CtSetting
import cn.com.chinatelecom.account.api.ResultListener
import cn.com.chinatelecom.account.api.TraceLogger
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkLog.DebugLevel
import org.json.JSONObject

/**
 * 天翼登录号码预取件
 * <p/>
 */
class CtccSecurityPhoneProvider : LoginOperator<CtccParams> {

    /**
     * Gateway auth value from the last successful reply, handed to callers together with
     * accessCode in CtccParams.
     */
    private var gwAuth: String? = null
    /**
     * Start time of the pre-login request in flight; -1 means none, and the request callback
     * resets it to -1.
     */
    private var lastPrepareTime: Long = -1

    private var config: CarrierCredentials.TelecomCredentials? = null
    private var securityPhone = "" // 存储加密手机号
    private var accessCode: String? = null //预登录token

    /**
     * Absolute expiry in epoch milliseconds; 0 means no token has been fetched yet, so
     * isTokenValid stays false until a reply succeeds.
     */
    private var expireTime: Long = 0
    /**
     * Guarded by synchronized(this) in doPrepare, so CtAuth.init runs once per instance.
     */
    private var initialized = false


    override fun getTag(): String {
        // Exposes the encrypted number only before expiry; after expiry, or before any fetch, an
        // empty string is returned.
        return if (isTokenValid) {
            securityPhone
        } else {
            ""
        }
    }

    override fun release() {
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug(
            "CTCCQuickLogin" + "clearSecurityPhone: $securityPhone"
        )
        // Only the number is cleared; accessCode, gwAuth and expireTime keep their values.
        securityPhone = ""
    }

    override fun init(context: Context, from: Int) {
        // tryNumber starts at 0; failures in doPrepare repost with 1 and then 2, so there are at
        // most three attempts.
        doPrepare(context, from, 0)
    }

    override fun setAuthListener(config: CarrierCredentials) {
        // Must run before init, otherwise doPrepare finds no credentials and returns without
        // initialising CtAuth.
        this.config = config.telecom
    }

    override fun preLogin(context: Context, callback: OperatorCallback<CtccParams>, login: Boolean) {
        val request_code: String
        val result_code: String
        // The login flag only selects which pair of statistic codes is reported.
        if (login) {
            request_code = "C10A3L1S10"
            result_code = "C10A3L1S11"
        } else {
            request_code = "C13A3L1S10"
            result_code = "C13A3L1S11"
        }
        // A cached, unexpired token answers at once, without an SDK request or statistics.
        if (isTokenValid) {
            callback.onSuccess(MobileOperator.CTCC, CtccParams(accessCode, gwAuth))
        } else {
            val currentNetwork = QuickLoginNetworkMonitor.getNetworkState(context)
            StatisticsUtil.requestPreLoginStatistic(
                request_code, -1, 0,
                MobileOperator.getStaticsOperatorName(MobileOperator.CTCC), currentNetwork, null
            )
            CtAuth.getInstance().requestPreLogin(ctSetting,
                ResultListener { result ->
                    val code = handleTokenResult(securityPhone, result, context)
                    if (code == 0) {
                        callback.onSuccess(MobileOperator.CTCC, CtccParams(accessCode, gwAuth))
                    } else {
                        callback.onError(MobileOperator.CTCC)
                        StatisticsUtil.requestPreLoginStatistic(
                            result_code, -1, code,
                            MobileOperator.getStaticsOperatorName(MobileOperator.CTCC), currentNetwork,
                            buildResultMessage(result)
                        )
                    }
                })
        }
    }

    /**
     * Compares only the clock against expireTime and does not look at whether securityPhone is
     * empty.
     */
    private val isTokenValid: Boolean
        get() = System.currentTimeMillis() < expireTime

    private fun doPrepare(context: Context, from: Int, tryNumber: Int) {
        // Skips the request while a number is cached and still valid.
        if (!TextUtils.isEmpty(securityPhone) && isTokenValid) {
            if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug("CTCCQuickLogin#prepareToGetSecurityPhone() refused! <securityPhone is not null>")
            return
        }
        // Drops calls made within 10000 ms of a request still in flight. For example, a second
        // call 4000 ms after the first is ignored, while a retry posted after the callback reset
        // lastPrepareTime to -1 goes through.
        if (lastPrepareTime > 0 && System.currentTimeMillis() - lastPrepareTime < 10000) {
            AccountSdkLog.debug("CTCCQuickLogin#prepareToGetSecurityPhone() start...")
            return
        }

        val init: Boolean
        synchronized(this) {
            if (!initialized) {
                val config = config
                // Returning here leaves initialized false, so a later call made after
                // setAuthListener can still initialise.
                if (config == null) {
                    AccountSdkLog.debug("CTCCQuickLogin#prepareToGetSecurityPhone() failed! config is null !")
                    return
                }
                initialized = true
                CtAuth.getInstance()
                    .init(context, config.appId, config.appSecret, traceLogger)
            }
            init = initialized
        }
        if (!init) {
            return
        }
        // Set before the async request starts, so overlapping calls hit the throttle above.
        lastPrepareTime = System.currentTimeMillis()
        val networkType = QuickLoginNetworkMonitor.getNetworkState(context)
        CtAuth.getInstance().requestPreLogin(ctSetting,
            ResultListener { result ->
                lastPrepareTime = -1
                // A null forWho accepts whatever number comes back; passing context schedules the
                // expiry message.
                val code = handleTokenResult(null, result, context)
                if (code == 0) {
                    //请求成功
                    StatisticsUtil.requestPreLoginStatistic(
                        "C10A3L1S6", from, code,
                        MobileOperator.getStaticsOperatorName(MobileOperator.CTCC), networkType, null
                    )
                    // Clears the network-change retry flag once a token arrives.
                    QuickLoginNetworkMonitor.retryOnChange = false
                } else {
                    // Attempts 0 and 1 repost after 8000 ms. At attempt 2 the retries stop, and
                    // the flag asks the network monitor to retry on a network change instead.
                    if (tryNumber < 2) {
                        //预取号失败重试
                        postRetryMessage(context, from, tryNumber + 1)
                    } else {
                        QuickLoginNetworkMonitor.retryOnChange = true
                        StatisticsUtil.requestPreLoginStatistic(
                            "C10A3L1S8", from, code,
                            MobileOperator.getStaticsOperatorName(MobileOperator.CTCC), networkType, buildResultMessage(result)
                        )
                    }
                    // Reported on every failure, including failures that are retried.
                    StatisticsUtil.requestPreLoginStatistic(
                        "C10A3L1S7", from, code,
                        MobileOperator.getStaticsOperatorName(MobileOperator.CTCC), networkType, buildResultMessage(result)
                    )
                }
            })
    }

    /**
     * Bound to the main looper, so retries and expiry handling run on the main thread. what 1 is
     * the expiry message from handleTokenResult; what 2 is a retry carrying from in arg1 and the
     * attempt count in arg2.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // On expiry the cache is dropped, and a new fetch starts only while
                    // QuickLoginNetworkMonitor reports mobile data off.
                    if (!QuickLoginNetworkMonitor.mobileNetOpen) {
                        release()//关闭4g释放缓存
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

    private fun postRetryMessage(context: Context, from: Int, tryNumber: Int) {
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug("CTCCQuickLogin#postRetryMessage")
        val msg = handler.obtainMessage()
        msg.obj = context
        msg.what = 2
        msg.arg1 = from
        msg.arg2 = tryNumber
        // The queued Message holds the Context until it is delivered.
        handler.sendMessageDelayed(msg, 8000)
    }

    //预取号结果生成统计参数
    private fun buildResultMessage(result: String): String? {
        // Builds the statistics suffix from the SDK's msg and reqId; e.g.
        // {"msg":"ok","reqId":"r1"} gives resultMsg=ok&traceId=r1, and input that cannot be parsed
        // gives null.
        return try {
            val jsonObject = JSONObject(result)
            if (jsonObject.has("reqId")) {
                "resultMsg=" + jsonObject.optString("msg") + "&" + "traceId=" + jsonObject.optString("reqId")
            } else {
                "resultMsg=" + jsonObject.optString("msg")
            }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * @param forWho 为 null 表示不验证谁的号码， 为 !null 表示获取谁的号码
     * @return 0 - 成功  -2-表示获取到的号码和登录中的号码不一致
     */
    private fun handleTokenResult(forWho: String?, result: String, context: Context?): Int {
        if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug(
            "CTCCQuickLogin" + "ctcc get phone result: " + result
        )
        var code: Int
        try {
            var number: String
            val jsonObject = JSONObject(result)
            // 返回码，0为成功，其他为失败
            code = jsonObject.optInt("result")
            if (code == 0) {
                val data = jsonObject.optJSONObject("data")
                if (data != null) {
                    number = data.optString("number")
                    if (!TextUtils.isEmpty(forWho)) {
                        // A mismatch returns -2 before any field is overwritten, so the earlier
                        // cache is kept.
                        if (forWho.equals(number)) {
                            code = 0
                        } else {
                            code = -2
                            return code
                        }
                    }
                    securityPhone = number
                    accessCode = data.optString("accessCode")
                    // expiredTime is in seconds; e.g. 3600 gives 3,600,000 ms. A missing value
                    // gives 0, which makes the token expire at once.
                    val remaintime =
                        data.optLong("expiredTime", 0) * 1000L // 有效时长（单位：秒）
                    expireTime = System.currentTimeMillis() + remaintime
                    gwAuth = data.optString("gwAuth")
                    if (context != null) {
                        val msg = handler.obtainMessage()
                        msg.what = 1
                        msg.obj = context
                        // Runs the what-1 expiry handling when the token lapses; the delay equals
                        // the token lifetime.
                        handler.sendMessageDelayed(msg, remaintime)
                    }
                } else {
                    AccountLogReport.report(
                        AccountLogReport.Level.E,
                        AccountLogReport.Sense.INVALID_DATA,
                        AccountLogReport.Field.ERROR_INFO,
                        "CTCCQuickLogin#GetTokenCallback", jsonObject.toString()
                    )
                }
            }
        } catch (e: Exception) {
            // Any parse failure or other exception maps to -1.
            code = -1
        }
        return code
    }

    companion object {
        /**
         * A single CtSetting shared by the prepare and preLogin requests of every instance.
         */
        private val ctSetting = CtSetting(5000, 5000, 10000)
        /**
         * Forwards CtAuth's trace output to AccountSdkLog only when the debug level is not NONE;
         * warn prints the stack trace under the same condition.
         */
        private val traceLogger: TraceLogger = object : TraceLogger {
            override fun debug(s: String, s1: String) {
                if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.debug("CTCCQuickLogindebug:$s ,$s1")
            }

            override fun info(s: String, s1: String) {
                if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) AccountSdkLog.info("CTCCQuickLogininfo:$s ,$s1")
            }

            override fun warn(s: String, s1: String, throwable: Throwable) {
                if (AccountSdkLog.getDebugLevel() !== DebugLevel.NONE) {
                    AccountSdkLog.warning("CTCCQuickLogininfo:$s ,$s1")
                    throwable.printStackTrace()
                }
            }
        }
    }
}
