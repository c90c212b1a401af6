/*
 * Shows the user's stored login histories and lets them either pick one to log in again or, in
 * edit mode, delete entries one by one. The list and its editMode flag live in the adapter held by
 * SwitchAccountViewModel, so the activity only flips the flag and updates the top bar, clear hint
 * and other-account button to match. Picking a history goes through HistoryLoginDelegate, which
 * calls back onAccountNotFound when it fails. That callback and the other-account button both run
 * loginWithHistoryAccount, which opens email login or the general login flow for the most recent
 * user. StatisticsUtil.sceneSwitch is true from onCreate until onDestroy.
 */
package com.renvozo.library.account.activity

import account.network.StatisticsUtil

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import account.agreement.PrivacyAgreementState
import app.account.cookie.WebCookieManager
import app.account.event.AccountSdkFacade
import account.history.ui.UserHistoryListener
import app.account.span.CenteredImageSpan
import app.account.flow.AccountLoginHelper
import app.tracking.TrackingApplication
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import app.account.flow.LoginHistoryStore
import app.account.flow.UserHistory
import account.login.LoginRouter
import account.login.ThirdPartyAccountFilter
import app.locale.DensityUtils
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.delegate.HistoryLoginDelegate
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity
import com.renvozo.library.account.activity.viewmodel.SwitchAccountViewModel
import com.renvozo.library.account.bean.AccountSdkClientConfigs
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import org.json.JSONException
import org.json.JSONObject

/**
 * 切换账号页
 */
class SwitchAccountActivity : BaseAccountLoginRegisterActivity(), HasDefaultViewModelProviderFactory, HistoryLoginDelegate.Callback2 {

    /**
     * The activity is passed both as host and as the Callback2 receiver, so the delegate's
     * onAccountNotFound calls come back here.
     */
    val historyLoginDelegate by lazy { HistoryLoginDelegate(this, SceneType.FULL_SCREEN, "15", "C15A3L1", this) }
    /**
     * ViewModelProvider(this) builds it with the factory from getDefaultViewModelProviderFactory,
     * so the adapter it holds, editMode included, lasts as long as the view model does.
     */
    val viewModel by lazy { ViewModelProvider(this).get(SwitchAccountViewModel::class.java) }
    /**
     * These lazy lookups must not run before setContentView in onCreate, or findViewById finds no
     * view.
     */
    val accountSdkNewTopBar by lazy { findViewById<AccountSdkNewTopBar>(R.id.account_sdk_new_top_bar) }
    val btnLoginOtherAccount by lazy { findViewById<TextView>(R.id.btn_login_other_account) }
    private val tvClearHint by lazy { findViewById<TextView>(R.id.tv_clear_hint) }

    override fun getStackId(): Int {
        return 15
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays true for the activity's whole lifetime; onDestroy sets it back to false.
        StatisticsUtil.sceneSwitch = true
        setContentView(R.layout.account_sdk_switch_account_activity)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // This local hides the lazy property of the same id; both find the same TextView, so
        // listeners and text set on either reach one view.
        val btnLoginOtherAccount = findViewById<TextView>(R.id.btn_login_other_account)

        accountSdkNewTopBar.setOnBackClickListener {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S1")

            finish()
        }
        // The branch reads editMode before it is flipped below. Leaving edit mode restores the
        // Edit title and shows the button. Entering it hides the button and shows the clear hint
        // only when more than one history exists, so an itemCount of 1 keeps the hint hidden.
        accountSdkNewTopBar.setOnRightTitleClickListener {
            if (viewModel.adapter.editMode) {
                accountSdkNewTopBar.setRightTitle(getString(R.string.account_edit))
                tvClearHint.visibility = View.GONE
                btnLoginOtherAccount.visibility = View.VISIBLE

                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S3")
            } else {
                tvClearHint.visibility = if (viewModel.adapter.itemCount > 1) View.VISIBLE else View.GONE
                accountSdkNewTopBar.setRightTitle(getString(R.string.accountsdk_crop_complete))
                btnLoginOtherAccount.visibility = View.GONE

                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S2")
            }

            viewModel.adapter.editMode = !viewModel.adapter.editMode
            // Rebinds every visible row so each one picks up the new editMode.
            viewModel.adapter.notifyDataSetChanged()
        }

        recyclerView.adapter = viewModel.adapter
        viewModel.adapter.setOnItemClickListener(object : UserHistoryListener {
            // The entry is removed from the persistent store first, then from the adapter's list,
            // and the removal is notified at the index it had. The clear hint is checked again
            // because the count has just dropped.
            override fun onHistoryDeleted(history: AccountSdkUserHistoryBean) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S7")

                LoginHistoryStore.removeUserHistory(history)
                viewModel.adapter.run {
                    userHistories?.run {
                        val index = indexOf(history)
                        if (index != -1) {
                            removeAt(index)
                        }

                        notifyItemRemoved(index)
                    }
                }

                tvClearHint.visibility = if (viewModel.adapter.itemCount > 1) View.VISIBLE else View.GONE
            }

            // Hands the chosen history to the delegate; if no account is found, onAccountNotFound
            // below takes over.
            override fun onHistorySelected(history: AccountSdkUserHistoryBean) {
                historyLoginDelegate.loginWithHistory(history, false)

                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S4")
            }
        })

        // Turns the leading one-space placeholder into an icon by spanning range 0 to 1 with a
        // 36dp square drawable. If the drawable is null, the button keeps its text from the
        // layout.
        ContextCompat.getDrawable(this, R.drawable.icon_account_add_white)?.run {
            val bound = DensityUtils.dpToPx(36f)
            setBounds(0, 0, bound, bound)

            val addPlaceHolder = " "
            val otherAccountContent = addPlaceHolder + getString(R.string.accountsdk_login_other_account)
            val s = SpannableString(otherAccountContent)
            s.setSpan(CenteredImageSpan(this, false), 0, addPlaceHolder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            btnLoginOtherAccount.text = s
        }
        btnLoginOtherAccount.setOnClickListener {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S6")

            loginWithHistoryAccount()
        }

        StatisticsUtil.reportFullScreenWithValue("15", null, "C15A1L1", null)

        // The result is set to OK at once with the launching intent, so every later finish, back
        // included, returns RESULT_OK.
        setResult(Activity.RESULT_OK, intent)

        // Only the three listed Chinese tags keep the layout's text size. Any other tag, for
        // example "en", sets the button to 14sp.
        val currentLanguage = AccountLanauageUtil.getCurrentLanguageTag()
        val isChinese = TextUtils.equals("zh-Hans", currentLanguage) ||
                TextUtils.equals("zh-Hant", currentLanguage) ||
                TextUtils.equals("zh-Hant-HK", currentLanguage)
        if (!isChinese) {
            btnLoginOtherAccount.textSize = 14f
        }

        PrivacyAgreementState.initAgreement(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        StatisticsUtil.sceneSwitch = false
    }

    /**
     * Falls back to the same flow as the other-account button.
     */
    override fun onAccountNotFound(history: AccountSdkUserHistoryBean) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L2S1")

        loginWithHistoryAccount()
    }

    /**
     * Acts on UserHistory's most recent user, not on any clicked entry, and does nothing when
     * there is none. If the user has an email and no phone, and the platform is not an unbound
     * third-party account, email login opens. Every other case starts the general login flow with
     * any bound phone filled in.
     */
    fun loginWithHistoryAccount() {
        val userHistory = UserHistory.getRecentUser()
        userHistory?.run {
            val session = LoginSession(LoginBuilder(UI.HALF_SCREEN))
            session.fromScene = "switch"
            val isPhoneEmpty = TextUtils.isEmpty(phone)
            val isEmailEmpty = TextUtils.isEmpty(email)
            val platform = platform

            if (!ThirdPartyAccountFilter.isUnboundThirdPartyAccount(platform, AccountSdkClientConfigs.getInstance()) && !isEmailEmpty && isPhoneEmpty) {
                AccountSdkLoginEmailActivity.start(this@SwitchAccountActivity, session)
            } else {
                AccountSdkFacade.checkInit()
                val clientId = AccountSdkFacade.config.getClientId()
                // 从本地存储读取登录信息，以获取已绑定的手机号
                val connectBean = AccountSdkLoginConnectBean()
                // Rebuilds the connect bean from the ACCOUNT_TABLE preferences. Keys with a
                // clientId suffix keep separate values for each client. A missing key gives 0, an
                // empty string, or 86400 for the refresh time.
                val sharedPreferences = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE)
                AccountLoginHelper.readConnectBean(sharedPreferences, clientId, connectBean)
                connectBean.setExpires_at(sharedPreferences.getLong("PREFERENCES_KEY_EXPIRES_$clientId", 0L))
                connectBean.setSuggested_info_ex(sharedPreferences.getString("PREFERENCES_KEY_SUGGEST_INFO", ""))
                connectBean.setUser_ex(sharedPreferences.getString("PREFERENCES_KEY_USER", ""))
                connectBean.setId_ex(sharedPreferences.getString("PREFERENCES_KEY_UID", ""))
                connectBean.setOpen_access_token(sharedPreferences.getString("OPEN_ACCESS_TOKEN$clientId", ""))
                val webViewToken = sharedPreferences.getString("PREFERENCES_KEY_WEBVIEW_TOKEN_", null)
                // A missing or empty stored token falls back to the cached web token.
                if (TextUtils.isEmpty(webViewToken)) {
                    connectBean.setWebview_token(WebCookieManager.getWebToken())
                } else {
                    connectBean.setWebview_token(webViewToken)
                }
                connectBean.setRefresh_expires_at(sharedPreferences.getLong("PREFERENCES_KEY_REFRESH_EXPIRES_$clientId", 0L))
                connectBean.setRefresh_time(sharedPreferences.getLong("PREFERENCES_KEY_REFRESH_TIME_$clientId", 86400L))
                // A user JSON is used only when isBeanValid accepts the bean; otherwise userInfo
                // stays empty and no phone is taken from it.
                val userInfo = if (AccountLoginHelper.isBeanValid(connectBean)) {
                    connectBean.getUser_ex()
                } else {
                    ""
                }
                // The user JSON is logged only when the debug level is not NONE.
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.d("getUserBindPhone() userInfo: $userInfo")
                }
                // The result is the JSON's phone field, or empty when userInfo is empty, the field
                // is missing or empty, or parsing throws. For example, {"phone":"123"} gives
                // "123".
                val bindPhone = if (!TextUtils.isEmpty(userInfo)) {
                    try {
                        val userJson = JSONObject(userInfo)
                        if (!TextUtils.isEmpty(userJson.optString("phone"))) {
                            userJson.optString("phone")
                        } else {
                            ""
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ""
                    }
                } else {
                    ""
                }
                LoginRouter.startLoginFlow(this@SwitchAccountActivity, session, null, false, null, bindPhone)
            }
        }
    }

    /**
     * This is the factory that ViewModelProvider(this) uses when the viewModel property first
     * creates SwitchAccountViewModel.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    /**
     * In edit mode, back leaves edit mode and stays on the screen, doing what the right-title
     * handler does when it exits edit mode. Otherwise it reports and closes through super.
     */
    override fun onBackPressed() {
        if (viewModel.adapter.editMode) {
            tvClearHint.visibility = View.GONE
            btnLoginOtherAccount.visibility = View.VISIBLE
            accountSdkNewTopBar.setRightTitle(getString(R.string.account_edit))

            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S3")

            // editMode is always true on this branch, so this sets it to false.
            viewModel.adapter.editMode = !viewModel.adapter.editMode
            viewModel.adapter.notifyDataSetChanged()
        } else {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S1")

            super.onBackPressed()
        }
    }
}
