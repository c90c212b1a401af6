/*
 * Chooses which login screen to show and opens it, either as a fragment inside a hosting screen or
 * as a separate activity. The entry points startLogin, startLoginWithBuilder and routeQuickLogin
 * read the most recent account from UserHistory, flags from LoginConfig, SSO state from
 * SsoLoginUtil and the device phone from QuickLoginUtil, then reduce all of that to a page number
 * handed to navigateToPage; startAdLogin picks its page the same way but opens its own ad screen.
 * Along the way the chosen path writes phone, email and quickPhone onto the caller's LoginSession,
 * so the opened screen sees those values. The object keeps no mutable state of its own.
 */
package account.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import app.account.event.AccountSdkFacade
import app.account.flow.AppUtils
import app.account.flow.JsonUtils
import app.account.flow.UserHistory
import app.account.ui.observers.LoginFlowHost

import sdk.account.lib.core.config.LoginConfig
import account.network.StatisticsUtil

import com.renvozo.library.account.activity.login.AccountSdkLoginActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginHistoryActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSsoActivity
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenHistoryActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenSmsActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenSsoActivity
import com.renvozo.library.account.activity.screen.AccountSdkPlatformLoginScreenActivity
import com.renvozo.library.account.activity.screen.AccountSdkRecentScreenActivity
import com.renvozo.library.account.activity.screen.fragment.LoginHistoryFragment
import com.renvozo.library.account.activity.screen.fragment.PlatformLoginDialogFragment
import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment
import com.renvozo.library.account.activity.screen.fragment.RecentLoginFragment
import com.renvozo.library.account.activity.screen.fragment.ScreenSsoFragment
import com.renvozo.library.account.activity.screen.fragment.SmsLoginFragment
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel
import com.renvozo.library.account.bean.AccountSdkClientConfigs
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.LoginArguments
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.login.LoginSession

object LoginRouter {
    /**
     * Prefix that logD puts in front of every debug message from this router.
     */
    private const val TAG = "AccountSdkLoginRouter"

    /**
     * Page selector for the recent-login screen; 14 lies outside the 0..4 range of the index
     * constants below, so it cannot collide with them in navigateToPage.
     */
    private const val RECENT_SYSTEM_TYPE = 14

    /**
     * 根据最近登录记录、SSO 与一键登录条件选择登录页面
     */
    @JvmStatic
    fun startLogin(
        context: Context,
        loginSession: LoginSession,
        lastFragment: Fragment?,
        isFirstPage: Boolean
    ) {
        // The decision order is: recent page, then SSO page, then the no-history fallback, then a
        // choice made from the stored account's platform, phone and email; each branch returns, so
        // exactly one screen opens per call.
        val isHistoryExist = UserHistory.getRecentUser()
        val hasDevicePassword = !TextUtils.isEmpty(isHistoryExist?.devicePassword)
        // Silent use needs all four conditions: a stored account, its isShowInRecent flag, silent
        // login allowed by config, and a non-empty device password.
        val isSilentUse = isHistoryExist != null && isHistoryExist.isShowInRecent &&
                LoginConfig.canSilentLogin() && hasDevicePassword
        val isMainlandPlan = LoginConfig.isMainlandLoginPlan()
        AccountSdkFacade.isOverseas()

        // Only the non-mainland plan with both SSO and history enabled can go to the recent page,
        // either for a silent-capable account or when SSO has a non-empty selected list.
        if (!isMainlandPlan && loginSession.isEnableSso && loginSession.isEnableHistory) {
            if (isSilentUse) {
                // 最近登录可用时跳转最近登录页面
                navigateToPage(context, loginSession.ui, RECENT_SYSTEM_TYPE, lastFragment, loginSession, isFirstPage)
                return
            }

            if (SsoLoginUtil.selectedList.isNotEmpty()) {
                navigateToPage(context, loginSession.ui, RECENT_SYSTEM_TYPE, lastFragment, loginSession, isFirstPage)
                return
            }
        }

        // SSO wins when SSO data exists unless the account could also log in silently with the
        // same uid as the SSO account; lastFragment is dropped here, so a host replaces with no
        // previous fragment.
        if (loginSession.isEnableSso && !TextUtils.isEmpty(SsoLoginUtil.currentJson) && (!isSilentUse || SsoLoginUtil.currentUid != isHistoryExist?.uid)) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                logD(TAG, "ssoLogin ${loginSession.ui}")
            }
            navigateToPage(context, loginSession.ui, ssoIndex, null, loginSession, isFirstPage)
            return
        }

        // With no stored account, mainland goes to platform login with history marked absent, and
        // every other plan goes through startDefaultLogin.
        val useHistory = isHistoryExist != null
        //用户没有最近登录记录
        if (isHistoryExist == null) {
            if (isMainlandPlan) {
                startPlatformLogin(context, loginSession, lastFragment, isFirstPage,
                    buildLoginReasons(isMainlandPlan, useHistory, hasDevicePassword, false))
            } else {
                startDefaultLogin(context, loginSession, lastFragment, isFirstPage)
            }
            return
        }
        val phone = isHistoryExist.phone
        val email = isHistoryExist.email
        val platform = isHistoryExist.platform
        // A phone extra is built only from a non-empty stored phone; it fills the session only
        // when the caller supplied none, so a caller-provided phone is kept.
        val phoneExtra = if (!TextUtils.isEmpty(phone)) {
            AccountSdkPhoneExtra(isHistoryExist.phone_cc, phone)
        } else {
            null
        }
        if (loginSession.phoneExtra == null && !TextUtils.isEmpty(phone)) {
            loginSession.phoneExtra = phoneExtra
        }
        // The email is always overwritten from the stored account, including with an empty or null
        // value.
        loginSession.email = email
        if (ThirdPartyAccountFilter.isUnboundThirdPartyAccount(platform, AccountSdkClientConfigs.getInstance())) {
            // Because && binds tighter than ||, default login is chosen when the plan is not
            // mainland and silent login with a device password is unavailable, or when SSO and
            // history are both disabled; otherwise platform login is chosen with the third-party
            // flag set.
            if (!isMainlandPlan && !(LoginConfig.silentLogin && hasDevicePassword) ||
                !loginSession.isEnableSso && !loginSession.isEnableHistory) {
                startDefaultLogin(context, loginSession, lastFragment, isFirstPage)
            } else {
                val loginReasons = buildLoginReasons(isMainlandPlan, useHistory, hasDevicePassword, true)
                startPlatformLogin(context, loginSession, lastFragment, isFirstPage, loginReasons)
            }
        } else if (!TextUtils.isEmpty(phone)) {
            // 记录的手机号与当前设备号一致时进入一键登录页面，否则进入短信登录页面
            if (QuickLoginUtil.isSameAsDevicePhone(context, phone)) {
                loginSession.quickPhone = QuickLoginUtil.getQuickLoginPhone(context)
                startQuickLogin(context, loginSession, lastFragment, isFirstPage)
            } else {
                startSmsLogin(context, loginSession, lastFragment, isFirstPage)
            }
        } else if (TextUtils.isEmpty(email)) {
            AccountSdkFacade.isOverseas()
            // Reached when the stored account has neither a phone nor an email; mainland goes to
            // platform login, other plans to default login.
            if (isMainlandPlan) {
                val loginReasons = buildLoginReasons(isMainlandPlan, useHistory, hasDevicePassword, false)
                startPlatformLogin(context, loginSession, lastFragment, isFirstPage, loginReasons)
            } else {
                startDefaultLogin(context, loginSession, lastFragment, isFirstPage)
            }
        } else {
            // Reached only when the stored account has an email but no phone and is not an unbound
            // third-party account.
            AccountSdkLoginEmailActivity.start(context, loginSession)
        }
    }

    /**
     * Re-reads the recent account and passes a null current phone, so the masked-phone check in
     * startLoginFlow is never taken from here.
     */
    fun startDefaultLogin(context: Context, loginSession: LoginSession, lastFragment: Fragment?, isFirstPage: Boolean) {
        val recentUser = UserHistory.getRecentUser()
        startLoginFlow(context, loginSession, lastFragment, isFirstPage, recentUser, null)
    }

    /**
     * Resolves the ad screen's start page from the requested page and current device state, then
     * shows it in a host or a new activity.
     */
    @JvmStatic
    fun startAdLogin(context: Context, session: AdLoginSession, arguments: LoginArguments, isFirstPage: Boolean = false) {
        val quickPhone = QuickLoginUtil.getQuickLoginPhone(context)
        var page = arguments.page
        val recentUser = UserHistory.getRecentUser()

        // The requested page acts as a threshold, and the first matching case wins. Example: page
        // -1 with no SSO data but silent login and a device password gives systemIndex (1); page 2
        // with a device quick phone gives quickIndex (3); page 3 or higher always gives smsIndex
        // (4).
        when {
            page < 0 && !TextUtils.isEmpty(SsoLoginUtil.currentJson) -> {
                page = ssoIndex
            }
            page < 1 && LoginConfig.canSilentLogin() && !TextUtils.isEmpty(recentUser?.devicePassword) -> {
                page = systemIndex
            }
            page < 3 && !TextUtils.isEmpty(quickPhone) -> {
                page = quickIndex
            }
            else -> {
                page = smsIndex
            }
        }

        // Silent capability is only checked when SSO was picked; for every other page both flags
        // stay false and the page is left unchanged.
        val isSilent = if (page == ssoIndex) {
            LoginConfig.canSilentLogin() && !TextUtils.isEmpty(recentUser?.devicePassword)
        } else {
            false
        }
        val isSame = if (page == ssoIndex && isSilent) {
            SsoLoginUtil.currentUid == recentUser?.uid
        } else {
            false
        }

        // SSO 账号与最近登录账号相同时改为历史登录页面
        if (isSame) {
            page = systemIndex
        }

        // The statistic reports the resolved page, not the requested one.
        if (isFirstPage) {
            StatisticsUtil.requestPageStatistic("C0A0L1", page, SceneType.AD_HALF_SCREEN)
        }

        // Only the resolved page travels on; the original arguments object is not forwarded.
        val loginArguments = LoginArguments(page)
        // Inside a LoginFlowHost the ad screen's fragment is handed to detachFragment, and no
        // session is serialized on this path.
        if (context is LoginFlowHost) {
            context.detachFragment(AccountSdkAdLoginScreenActivity.createFragment(loginArguments))
        } else {
            Intent(context, AccountSdkAdLoginScreenActivity::class.java).apply {
                loginArguments.serialize(this)
                session.serialize(this)
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }
    }

    /**
     * A null builder falls back to a default LoginBuilder, and every route gets a fresh
     * LoginSession built from it.
     */
    @JvmStatic
    fun startLoginWithBuilder(context: Context, loginBuilder: LoginBuilder?, isFirstPage: Boolean) {
        val loginBuild = loginBuilder ?: LoginBuilder()
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            logD(TAG, "login $loginBuild")
        }
        val scene = loginBuild.loginScene
        if (scene != null) {
            // 按登录场景的序号选择默认登录或短信登录
            when (scene.ordinal) {
                // Routing depends on the enum's declaration order, so reordering the scene enum
                // changes which screen opens; other ordinals fall through to startLogin.
                1 -> {
                    startDefaultLogin(context, LoginSession(loginBuild), null, isFirstPage)
                    return
                }
                2 -> {
                    startSmsLogin(context, LoginSession(loginBuild), null, isFirstPage)
                    return
                }
            }
        }
        startLogin(context, LoginSession(loginBuild), null, isFirstPage)
    }

    /**
     * Opens the SMS page as is, without filling any phone into the session.
     */
    fun startSmsLogin(context: Context, loginSession: LoginSession, lastFragment: Fragment?, isFirstPage: Boolean) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            logD(TAG, "smsLogin ${loginSession.ui}")
        }

        navigateToPage(context, loginSession.ui, smsIndex, lastFragment, loginSession, isFirstPage)
    }

    /**
     * Fills the session's phone from the recent account only when no usable phone was resolved,
     * then opens the SMS page.
     */
    fun prepareSmsLogin(
        context: Context,
        loginSession: LoginSession,
        recentUser: AccountSdkUserHistoryBean?,
        resolvedPhoneExtra: AccountSdkPhoneExtra?,
        lastFragment: Fragment?,
        isFirstPage: Boolean
    ) {
        // A resolved extra with an empty number counts as missing, so the stored phone is used
        // whenever it is non-empty.
        if (recentUser != null && (resolvedPhoneExtra == null || TextUtils.isEmpty(resolvedPhoneExtra.phoneNumber))) {
            val candidatePhone = recentUser.phone
            if (!TextUtils.isEmpty(candidatePhone)) {
                loginSession.phoneExtra = AccountSdkPhoneExtra(recentUser.phone_cc, candidatePhone)
            }
        }
        startSmsLogin(context, loginSession, lastFragment, isFirstPage)
    }

    /**
     * Callers set loginSession.quickPhone before calling, since this only logs and navigates.
     */
    fun startQuickLogin(context: Context, loginSession: LoginSession, lastFragment: Fragment?, isFirstPage: Boolean) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            logD(TAG, "quickLogin ${loginSession.ui}")
        }

        navigateToPage(context, loginSession.ui, quickIndex, lastFragment, loginSession, isFirstPage)
    }

    /**
     * Picks quick login or SMS login for the default path; quick login is chosen only when the
     * device reports a quick-login phone, the region is not in the EU, and the expected phone
     * matches the device.
     */
    fun startLoginFlow(
        context: Context,
        loginSession: LoginSession,
        lastFragment: Fragment?,
        isFirstPage: Boolean,
        recentUser: AccountSdkUserHistoryBean?,
        currentPhone: String?
    ) {
        var resolvedPhoneExtra = loginSession.phoneExtra
        val deviceQuickPhone = QuickLoginUtil.getQuickLoginPhone(context)
        if (!TextUtils.isEmpty(deviceQuickPhone)) {
            // The expected phone prefers the session's phone, then the recent account's phone,
            // then the device phone itself. Example: with no session phone, a recent phone and a
            // device phone present, the recent phone is expected and also becomes the resolved
            // extra.
            val expectedPhone = if (resolvedPhoneExtra != null && !TextUtils.isEmpty(resolvedPhoneExtra.phoneNumber)) {
                resolvedPhoneExtra.phoneNumber
            } else if (recentUser != null && !TextUtils.isEmpty(recentUser.phone)) {
                val recentPhone = recentUser.phone
                resolvedPhoneExtra = AccountSdkPhoneExtra(recentUser.phone_cc, recentPhone)
                recentPhone
            } else {
                deviceQuickPhone
            }
            // In EU countries the quick-login page is never used, even when the phones match.
            if (AppUtils.isEuCountry()) {
                prepareSmsLogin(context, loginSession, recentUser, resolvedPhoneExtra, lastFragment, isFirstPage)
                return
            }
            // A non-empty current phone whose masked form matches the device's quick phone is sent
            // to SMS rather than quick login.
            if (!TextUtils.isEmpty(currentPhone) && QuickLoginUtil.isSameMaskedPhone(deviceQuickPhone, currentPhone)) {
                prepareSmsLogin(context, loginSession, recentUser, resolvedPhoneExtra, lastFragment, isFirstPage)
            } else if (QuickLoginUtil.isSameAsDevicePhone(context, expectedPhone)) {
                loginSession.quickPhone = deviceQuickPhone
                startQuickLogin(context, loginSession, lastFragment, isFirstPage)
            } else {
                prepareSmsLogin(context, loginSession, recentUser, resolvedPhoneExtra, lastFragment, isFirstPage)
            }
        } else {
            prepareSmsLogin(context, loginSession, recentUser, resolvedPhoneExtra, lastFragment, isFirstPage)
        }
    }

    /**
     * Expects the two-element array produced by buildLoginReasons: reason code first, then the
     * optional JSON condition string.
     */
    fun startPlatformLogin(context: Context, loginSession: LoginSession, lastFragment: Fragment?, isFirstPage: Boolean, reasons: Array<String?>) {
        navigateToPage(context, loginSession.ui, platformIndex, lastFragment, loginSession, isFirstPage, reasons[0], reasons[1])
    }

    /**
     * Indices 0..4 are consecutive page numbers shared by navigateToPage, startAdLogin and the
     * page statistic.
     */
    private const val ssoIndex = 0
    private const val systemIndex = ssoIndex + 1
    private const val platformIndex = systemIndex + 1
    private const val quickIndex = platformIndex + 1
    private const val smsIndex = quickIndex + 1

    /**
     * Opens the page named by pageSelect in the given UI mode; a value other than the five indices
     * and RECENT_SYSTEM_TYPE matches no branch and opens nothing.
     */
    @JvmStatic
    fun navigateToPage(
        context: Context,
        ui: UI,
        pageSelect: Int,
        lastFragment: Fragment?,
        loginSession: LoginSession,
        isFirstPage: Boolean,
        reason: String? = null,
        thirdCondition: String? = null
    ) {
        // Only the first page in a login sequence is reported, tagged half or full screen by the
        // UI mode.
        if (isFirstPage) {
            StatisticsUtil.requestPageStatistic(
                "C0A0L1",
                pageSelect,
                if (ui == UI.HALF_SCREEN) SceneType.HALF_SCREEN else SceneType.FULL_SCREEN
            )
        }
        // In half-screen mode a LoginFlowHost context swaps lastFragment for the new fragment and
        // returns; any other context starts the half-screen activity instead.
        if (ui == UI.HALF_SCREEN) {
            when (pageSelect) {
                // SSO
                ssoIndex -> {
                    if (context is LoginFlowHost) {
                        val f = ScreenSsoFragment().apply {
                            arguments = Bundle()
                        }
                        context.replaceFragment(lastFragment, f)
                        return
                    }

                    Intent(context, AccountSdkLoginScreenSsoActivity::class.java).apply {
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        loginSession.serialize(this)
                        context.startActivity(this)
                    }
                }
                // 历史登录
                systemIndex -> {
                    if (context is LoginFlowHost) {
                        val f = LoginHistoryFragment().apply {
                            arguments = Bundle()
                        }
                        context.replaceFragment(lastFragment, f)
                        return
                    }

                    Intent(context, AccountSdkLoginScreenHistoryActivity::class.java).apply {
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        loginSession.serialize(this)
                        context.startActivity(this)
                    }
                }
                // 三方登录页面
                platformIndex -> {
                    // Only the platform page receives reason and thirdCondition, under the same
                    // keys in the fragment bundle and in the intent extras.
                    if (context is LoginFlowHost) {
                        val f = PlatformLoginDialogFragment().apply {
                            val bundle = Bundle()
                            bundle.putString("reason", reason)
                            bundle.putString("thirdCondition", thirdCondition)
                            arguments = bundle
                        }
                        context.replaceFragment(lastFragment, f)
                        return
                    }

                    Intent(context, AccountSdkPlatformLoginScreenActivity::class.java).apply {
                        loginSession.serialize(this)
                        putExtra("reason", reason)
                        putExtra("thirdCondition", thirdCondition)
                        if (context !is Activity) {
                            // Assigning flags on a fresh Intent has the same effect here as
                            // addFlags, since no other flags were set yet.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(this)
                    }
                }
                // 快速登录
                quickIndex -> {
                    if (context is LoginFlowHost) {
                        val f = QuickLoginFragment()
                        context.replaceFragment(lastFragment, f)
                        return
                    }
                    Intent(context, AccountSdkLoginScreenActivity::class.java).apply {
                        loginSession.serialize(this)
                        if (context !is Activity) {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(this)
                    }
                }
                smsIndex -> {
                    if (context is LoginFlowHost) {
                        // The SMS fragment is created without arguments, so the session reaches it
                        // through the activity-scoped LoginSessionViewModel; this is skipped when
                        // the host is not a FragmentActivity.
                        if (context is FragmentActivity) {
                            val sessionViewModel = ViewModelProvider(context)[LoginSessionViewModel::class.java]
                            sessionViewModel.loginSession = loginSession
                        }
                        val f = SmsLoginFragment()
                        context.replaceFragment(lastFragment, f)
                        return
                    }
                    AccountSdkLoginScreenSmsActivity.start(context, loginSession)
                }
                RECENT_SYSTEM_TYPE -> {
                    if (context is LoginFlowHost) {
                        val f = RecentLoginFragment()
                        context.replaceFragment(lastFragment, f)
                        return
                    }
                    Intent(context, AccountSdkRecentScreenActivity::class.java).apply {
                        loginSession.serialize(this)
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(this)
                    }
                }
            }
            // Stops the half-screen path so the full-screen activities below are not also started.
            return
        }
        // Full-screen mode always starts an activity and ignores lastFragment.
        when (pageSelect) {
            // SSO
            ssoIndex -> {
                Intent(context, AccountSdkLoginSsoActivity::class.java).apply {
                    if (context !is Activity) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    loginSession.serialize(this)
                    context.startActivity(this)
                }
            }
            // 历史登录
            systemIndex -> {
                Intent(context, AccountSdkLoginHistoryActivity::class.java).apply {
                    loginSession.serialize(this)
                    if (context !is Activity) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(this)
                }
            }
            // 三方登录页面
            platformIndex -> {
                Intent(context, AccountSdkPlatformLoginActivity::class.java).apply {
                    loginSession.serialize(this)
                    putExtra("reason", reason)
                    putExtra("thirdCondition", thirdCondition)
                    if (context !is Activity) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(this)
                }
            }
            // 快速登录
            quickIndex -> {
                Intent(context, AccountSdkLoginActivity::class.java).apply {
                    loginSession.serialize(this)
                    if (context !is Activity) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(this)
                }
            }
            smsIndex -> {
                AccountSdkLoginSmsActivity.start(context, loginSession)
            }
            RECENT_SYSTEM_TYPE -> {
                Intent(context, AccountSdkLoginRecentActivity::class.java).apply {
                    loginSession.serialize(this)
                    if (context !is Activity) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(this)
                }
            }
        }
    }

    /**
     * Returns a reason code and, only for code "0", a JSON string of the flags that led to it; the
     * array always has two elements.
     */
    fun buildLoginReasons(isMainland: Boolean, isHaveHistory: Boolean, isDevicePassword: Boolean, isThirdLogin: Boolean): Array<String?> {
        val isHistoryLoginOpen = LoginConfig.isHistoryLoginOpen()
        // Mainland returns "2" or "1" depending on history when history login is open, otherwise
        // "3", and never a JSON string.
        if (isMainland) {
            if (isHistoryLoginOpen) {
                return if (isHaveHistory) {
                    arrayOf("2", null)
                } else {
                    arrayOf("1", null)
                }
            }
            return arrayOf("3", null)
        }

        // Past the mainland check isMainland is false, so preferredPhone is always true in this
        // map.
        val reasonParams = mapOf(
            "preferredPhone" to !isMainland,
            "loginHistoryEnable" to LoginConfig.isHistoryLoginOpen(),
            "lockHaveHistory" to isHaveHistory,
            "isThirdLogined" to isThirdLogin,
            "devicePassword" to isDevicePassword,
            "silentLoginStatus" to LoginConfig.silentLogin
        )
        // Example: history open, history present, device password present and silent login on
        // gives "0" with the JSON; silent login off gives "4"; no device password gives "5";
        // history closed or absent gives "0" with the JSON.
        return if (isHistoryLoginOpen && isHaveHistory) {
            if (isDevicePassword) {
                if (!LoginConfig.silentLogin)
                    arrayOf("4", null)
                else
                    arrayOf(
                        "0",
                        JsonUtils.toJson(reasonParams)
                    )
            } else {
                arrayOf("5", null)
            }
        } else {
            arrayOf("0", JsonUtils.toJson(reasonParams))
        }
    }

    /**
     * Opens the quick page with the device's quick-login phone stored in the session, or the SMS
     * page when the device reports none.
     */
    @JvmStatic
    fun routeQuickLogin(context: Context, lastFragment: Fragment?, loginSession: LoginSession, isFirstPage: Boolean) {
        if (TextUtils.isEmpty(QuickLoginUtil.getQuickLoginPhone(context))) {
            navigateToPage(context, loginSession.ui, smsIndex, lastFragment, loginSession, isFirstPage)
        } else {
            loginSession.quickPhone = QuickLoginUtil.getQuickLoginPhone(context)
            navigateToPage(context, loginSession.ui, quickIndex, lastFragment, loginSession, isFirstPage)
        }
    }

    /**
     * Callers check the debug level before building the message, so the string interpolation is
     * skipped when logging is off.
     */
    fun logD(tag: String, msg: String) {
        AccountSdkLog.debug("$tag: $msg")
    }
}
