/*
 * Turns account events posted to AccountEventLiveData into typed callbacks. onChanged casts each
 * value to AccountEvent and drops null. It then compares its own version with the version on the
 * shared LiveData and skips any delivery that is not newer than the last one it saw.
 * AccountEventLiveData.observe and observeForever set liveData and version before the first
 * delivery. eventId then selects one callback after the payload is cast to that id's type, and the
 * callbacks by default only log when the debug level is not NONE.
 */
package com.renvozo.library.account.open.livedata

import androidx.lifecycle.Observer
import account.params.IndexedTextHolder
import account.params.ActivityFinisher
import account.params.ActivityConfig
import account.params.ActivityNameHolder
import account.params.ActivitySubtitle
import account.params.ActivityFlagHolder
import account.params.LoginContext
import app.account.event.AccountEvent
import com.renvozo.library.account.util.AccountSdkLog

open class AccountEventListener : Observer<Any?> {
    /**
     * 注册成功回调
     */
    open fun onRegisterSuccess(registerEvent: ActivitySubtitle) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("registerSuccess")
        }
    }

    /**
     * 登录成功回调
     */
    open fun onLoginSuccess(loginSuccessEvent: ActivityNameHolder) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("loginSuccess")
        }
    }

    /**
     * 绑定成功回调
     */
    private fun onAccountBindSuccess(bindSuccessEvent: ActivityFinisher) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("bindSuccess")
        }
    }

    /**
     * 退出绑定界面
     */
    open fun onAccountBindExit() {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("accountBindExit")
        }
    }

    /**
     * 账号页面关闭回调
     */
    private fun onAccountLoginFinishProcess(finishEvent: IndexedTextHolder) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("accountLoginFinish")
        }
    }

    /**
     * 切换账户成功
     */
    open fun onSwitchAccountSuccess(accountSdkEvent: LoginContext) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("switchAccountSuccess")
        }
    }

    /**
     * 相同账户登录
     */
    open fun onSameAccountLogin(exitSwitchAccount: Boolean) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("onSameAccountLogin $exitSwitchAccount")
        }
    }

    /**
     * Set by AccountEventLiveData when this listener is registered; while it is null, no version
     * check is made and every non-null event is dispatched.
     */
    @JvmField
    var liveData: AccountEventLiveData? = null
    /**
     * Version of the last event this listener accepted, seeded with the LiveData's version at
     * registration.
     */
    @JvmField
    var version = 0
    override fun onChanged(o: Any?) {
        // 这里仅仅分发账号事件
        val event = o as AccountEvent?
        if (event != null) {
            // 判断意义：仅新来的接收新 liveData 通知，避免历史 liveData 通知
            if (liveData != null && version >= liveData!!.version) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("AccountEventChange but ignore: " + event.eventId + " " +
                            event.any + " " + version + " " + liveData!!.version)
                }
                // Example: a listener registered at version 3 gets the replayed stored value at
                // version 3, so 3 >= 3 and it is skipped; the next setValue raises the version to
                // 4 and 3 < 4 lets it through.
                return
            }
            if (liveData != null) {
                // Recording the accepted version means a second delivery of the same value, with
                // the same version, falls into the skip branch above.
                version = liveData!!.version
            }

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("AccountEventChange: " + event.eventId + " " + event.any)
            }
            // Each payload cast throws ClassCastException if the type does not match the id, and
            // ids outside 0–7 are ignored.
            when (event.eventId) {
                0 -> onLoginSuccess(event.any as ActivityNameHolder)
                1 -> onRegisterSuccess(event.any as ActivitySubtitle)
                2 -> onAccountBindSuccess(event.any as ActivityFinisher)
                // Ids 3 and 4 carry different payload types but both end in onAccountBindExit; the
                // cast only checks the type.
                3 -> {
                    event.any as ActivityConfig
                    onAccountBindExit()
                }
                4 -> {
                    event.any as ActivityFlagHolder
                    onAccountBindExit()
                }
                5 -> onAccountLoginFinishProcess(
                        event.any as IndexedTextHolder
                )
                6 -> onSwitchAccountSuccess(
                        event.any as LoginContext
                )
                // A null payload fails this non-null Boolean cast.
                7 -> onSameAccountLogin(
                        event.any as Boolean
                )
                else -> {
                }
            }
        }
    }
}
