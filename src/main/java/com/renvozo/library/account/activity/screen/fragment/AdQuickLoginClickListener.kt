/*
 * Handles every click on the ad quick-login screen with one listener class, where the index passed
 * at construction picks the action and the target is cast to AdQuickLoginFragment only when a
 * click arrives. Index 0 closes the ad, index 1 reports a statistics event and starts the operator
 * one-tap login when the network is up, and index 2 reports an event and routes to the ad login
 * screen.
 */
package com.renvozo.library.account.activity.screen.fragment

import account.network.StatisticsUtil

import android.view.View

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.LoginArguments
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.login.LoginSession

import app.account.flow.DialogUtil
import app.account.flow.MobileOperatorHelper
import net.ixrino.NetworkUtils
import account.login.LoginRouter
import account.login.QuickLoginUtil

/**
 * AdQuickLoginFragment wires index 0 to the close button, 1 to the login button and 2 to the
 * switch button. Any other index makes a click do nothing, and a target of another type throws
 * ClassCastException on click.
 */
class AdQuickLoginClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> (target as AdQuickLoginFragment).closeAd()
            1 -> {
                // 快速一键登录
                val fragment = target as AdQuickLoginFragment
                // The event is reported before the network check, so taps made while offline are
                // counted too.
                StatisticsUtil.reportEvent(SceneType.AD_HALF_SCREEN, "10", "2", "C10A2L1S1",
                    MobileOperator.getStaticsOperatorName(fragment.currentOperator))
                if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
                    // 显示Loading
                    if (fragment.activity is DialogUtil.DialogHost) {
                        (fragment.activity as DialogUtil.DialogHost).showLoading()
                    }
                    // The operator is read again at click time instead of reusing
                    // fragment.currentOperator.
                    val operator = MobileOperatorHelper.getMobileOperator(fragment.activity)
                    // If no operator is found or the host is not a BaseAccountSdkActivity, the
                    // loading shown above is hidden again; on the quick-login path this code does
                    // not hide it.
                    if (operator != null && fragment.activity is BaseAccountSdkActivity) {
                        val loginSession = LoginSession(LoginBuilder())
                        // This session gets only the country code and no detected phone number,
                        // unlike the session built in AdQuickLoginFragment.onViewCreated.
                        loginSession.phoneExtra = AccountSdkPhoneExtra("86", "")
                        QuickLoginUtil.startQuickLogin(fragment.activity as BaseAccountSdkActivity, operator, SceneType.AD_HALF_SCREEN, loginSession)
                    } else if (fragment.activity is DialogUtil.DialogHost) {
                        (fragment.activity as DialogUtil.DialogHost).hideLoading()
                    }
                } else {
                    fragment.showToastRes(R.string.accountsdk_error_network)
                }
            }
            2 -> {
                val fragment1 = target as AdQuickLoginFragment
                StatisticsUtil.reportEvent(SceneType.AD_HALF_SCREEN, "10", "2", "C10A2L1S3",
                    MobileOperator.getStaticsOperatorName(fragment1.currentOperator))
                // activity!! throws if the fragment is detached when the click arrives.
                LoginRouter.startAdLogin(fragment1.activity!!, fragment1.adLoginSession,
                    LoginArguments(3)
                )
            }
        }
    }
}
