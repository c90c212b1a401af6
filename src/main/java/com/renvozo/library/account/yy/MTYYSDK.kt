/*
 * Wraps the Magnet YY login library for the account SDK: one-time setup from manifest metadata,
 * authorized login, token login, logout and binding the YY account to the signed-in user. Results
 * go to the caller's callback when one is given; otherwise they are posted as events on the
 * default EventBus. authorize, login and bindAccount call init first, while logout acts only after
 * init has run.
 */
package com.renvozo.library.account.yy

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import app.account.event.AccountSdkFacade
import app.account.yy.YYUDB
import app.account.yy.ErrorCallback
import app.account.yy.ErrorEvent
import app.account.yy.LoginOption
import app.account.yy.ProjectConfig
import account.network.SessionExpiredCallback
import account.request.signing.CommonRequestParams
import app.net.HttpManager
import app.net.RequestSpec
import app.tracking.TrackingApplication
import com.renvozo.library.account.util.AccountSdkLog
import com.unionyy.mobile.magnet.core.init.MagnetOption
import com.unionyy.mobile.magnet.core.login.Account
import com.unionyy.mobile.magnet.core.login.AuthCallback
import com.unionyy.mobile.magnet.southpole.Magnet
import org.greenrobot.eventbus.EventBus

class MTYYSDK {
    companion object {
        /**
         * Holds the Magnet configuration; it stays empty until the first init call fills it.
         */
        private var sdkBuilder: MagnetOption.() -> Unit = {}

        /**
         * Guards the one-time metadata read; nothing in this class resets it.
         */
        private var initialized = false

        /**
         * 获取注册、登录授权
         */
        @JvmStatic
        fun authorize(callbackYY: LoginOption?) {
            init()
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                Log.i("MTYYSDK", "YY SDK authorize ...")
            }
            // The adapter routes Magnet's success, error and cancel outcomes to callbackYY, or to
            // EventBus events when callbackYY is null.
            Magnet.authorizedLogin(AuthCallbackAdapter(callbackYY))
        }

        @JvmStatic
        fun init() {
            if (!initialized) {
                initialized = true

                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    Log.i("MTYYSDK", "YY SDK init ...")
                }

                val application = TrackingApplication.currentApplication
                val packageManager = application.packageManager
                // Credentials come from the manifest meta-data. The YY app key is stored as an int
                // and turned into a string for ProjectConfig.
                val applicationInfo = packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                val YY_UDB_APPID: String = applicationInfo.metaData.getString("YY_UDB_APPID")
                val YY_UDB_APPKEY: String = applicationInfo.metaData.getString("YY_UDB_APPKEY")
                val MEIPAI_YY_SOURCE: String = applicationInfo.metaData.getString("MEIPAI_YY_SOURCE")
                val MEIPAI_YY_APP_KEY = applicationInfo.metaData.getInt("MEIPAI_YY_APP_KEY")
                val applicationBean = YYUDB(YY_UDB_APPID, YY_UDB_APPKEY)
                val projectConfig = ProjectConfig(MEIPAI_YY_SOURCE, "" + MEIPAI_YY_APP_KEY)

                // The lambda only captures these values; they are applied when init passes the
                // lambda to Magnet.init.
                sdkBuilder = {
                    setApplication(application)
                    setAppName(applicationBean.appId)
                    udb {
                        setAppid(applicationBean.appId)
                        setAppKey(applicationBean.appKey)
                    }
                    thirdParty {
                        setSource(and(projectConfig.channel, projectConfig.projectName))
                        setAppKey(projectConfig.appKey)
                    }
                }
            }

            // Runs on every call, not just the first, and reuses the builder captured the first
            // time.
            Magnet.init(sdkBuilder)
        }

        /**
         * login
         */
        @JvmStatic
        fun login(openId: String?, accessToken: String?, callbackYY: ErrorCallback?) {
            // A null or empty openId or accessToken ends the call before init. The error goes to
            // callbackYY, or to an ErrorEvent on EventBus when there is no callback.
            if (TextUtils.isEmpty(openId)) {
                if (callbackYY != null) {
                    callbackYY.onError(Exception("openId is invalid "))
                } else {
                    val errorEvent = ErrorEvent(2)
                    EventBus.getDefault().post(errorEvent)
                }
                return
            }

            if (TextUtils.isEmpty(accessToken)) {
                if (callbackYY != null) {
                    callbackYY.onError(Exception("accessToken is invalid "))
                } else {
                    val errorEvent = ErrorEvent(2)
                    EventBus.getDefault().post(errorEvent)
                }
                return
            }
            // Magnet is configured only after both inputs pass, so a rejected call does no setup.
            init()
            Magnet.login(openId, accessToken, LoginCallbackAdapter(callbackYY))
        }

        /**
         * logout
         */
        @JvmStatic
        fun logout() {
            // Skipped when init has never run, so logout never triggers setup.
            if (initialized) {
                Magnet.logout()
            }
        }

        /**
         * YY 账号三方绑定
         */
        @JvmStatic
        fun bindAccount(canTryAgain: Boolean) {
            init()
            // The YY web token becomes the ticket parameter and the YY uid the yyuid parameter of
            // the bind request.
            val authorizationCode = Magnet.webToken
            val uid = "" + Magnet.uid
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(authorizationCode)) {
                return
            }

            // Binding needs a signed-in account; without its access token nothing is sent.
            val accessToken = AccountSdkFacade.getAccessToken()
            if (TextUtils.isEmpty(accessToken)) {
                return
            }
            val requestSpec = RequestSpec()
            requestSpec.setUrl("${AccountSdkFacade.getServerUrl()}/yy/bind.json")
            if (!TextUtils.isEmpty(accessToken)) {
                requestSpec.headers
                        .put("Access-Token", accessToken)
            }
            // Common client parameters are built first and the YY fields added after, before both
            // go to addSignedParams with the access token.
            val httpParams = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId())
            httpParams["ticket"] = authorizationCode
            httpParams["yyuid"] = uid
            CommonRequestParams.addSignedParams(requestSpec, false, accessToken, httpParams, false)
            try {
                val httpManager = HttpManager.getInstance()
                // canTryAgain is handed to SessionExpiredCallback, which is bound to and receives
                // the result of the queued request.
                val sessionExpiredCallback = SessionExpiredCallback(canTryAgain)
                httpManager.bindCallback(requestSpec, sessionExpiredCallback)
                httpManager.enqueue(requestSpec, sessionExpiredCallback, httpManager.client)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Turns Magnet auth outcomes into the caller's LoginOption callbacks. With no callback,
         * success posts LoginOption(true), and error or cancel posts an ErrorEvent with
         * GENERAL_ERROR or USER_CANCEL.
         */
        private class AuthCallbackAdapter(private val callback: LoginOption?) : AuthCallback {
            override fun onSuccess(uid: Int, account: Account?) {
                if (callback != null) {
                    callback.onSuccess()
                } else {
                    EventBus.getDefault().post(LoginOption(true))
                }
            }

            override fun onError(code: Int, message: String?) {
                if (callback != null) {
                    // The Magnet error code is dropped; only the message is passed on.
                    callback.onError(Exception(message))
                } else {
                    val errorEvent = ErrorEvent(ErrorEvent.GENERAL_ERROR)
                    EventBus.getDefault().post(errorEvent)
                }
            }

            override fun onCancel(code: Int) {
                if (callback != null) {
                    callback.onCancel()
                } else {
                    val errorEvent = ErrorEvent(ErrorEvent.USER_CANCEL)
                    EventBus.getDefault().post(errorEvent)
                }
            }
        }

        private class LoginCallbackAdapter(callbackYY: ErrorCallback?): AuthCallback {
            @Override
            override fun onSuccess(uid: Int, account: Account?) {
            }

            @Override
            override fun onError(code: Int, message: String?) {
            }

            @Override
            override fun onCancel(code: Int) {
            }

        }
    }
}
