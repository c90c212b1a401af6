/*
 * Shows a full-screen page that offers to bind a phone number through the detected mobile
 * operator, with a bind button, an SMS option and a back control. onCreate reads the UI mode and
 * bind data that start puts into the intent, fills in the operator texts, attaches click actions
 * and registers an EventBus subscriber that closes the page on exit, skip, success or login-other
 * events. On back, sendBackEvent tells listeners that the user skipped (ignore mode) or cancelled
 * (cancel mode), through both LiveData and EventBus, but only while this is the single page tagged
 * 11. onDestroy undoes the registration and the mobile-state change made in onCreate.
 */
package com.renvozo.library.account.activity.bind

import com.renvozo.library.account.event.login.LoginOtherEvent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import com.renvozo.library.account.common.flows.bind.AccountQuickBindPhoneFlow
import account.bindphone.ui.BindPhonePresenter
import app.account.bindphone.PhoneAssocChecker
import account.agreement.OperatorAgreement
import account.network.StatisticsUtil
import account.pagestack.PageStack
import account.params.ActivityConfig
import account.params.ActivityFinisher
import account.params.ActivityFlagHolder
import app.account.event.AccountSdkFacade
import app.account.event.AccountEvent
import app.account.flow.KeyboardUtils
import app.account.flow.MobileOperatorHelper
import app.account.flow.PolicyTextUtil
import app.account.quicklogin.OperatorFactory
import app.account.span.ActionDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountQuickBindActivity : BaseAccountLoginRegisterActivity() {
    var flag: Int = 0

    var helper: ActionDialog? = null

    var mobileOperator: MobileOperator? = null

    var extraText: String? = null

    var extraTitle: String? = null

    /**
     * Assigned in onCreate before the subscriber is registered, so onEventLoginOther never reads
     * it uninitialized.
     */
    lateinit var accountSdkBindDataBean: AccountSdkBindDataBean

    /**
     * uiMode is read on first access, so an access before onCreate applies the intent's mode would
     * capture the default CANCEL_AND_BIND.
     */
    val mQuickBindPhoneFlow: AccountQuickBindPhoneFlow<BindPhonePresenter> by lazy {
        AccountQuickBindPhoneFlow(
            this,
            SceneType.FULL_SCREEN,
            uiMode,
            BindPhonePresenter(
                SceneType.FULL_SCREEN,
                uiMode,
                this,
                PhoneAssocChecker(SceneType.FULL_SCREEN, uiMode, this)
            )
        )
    }

    /**
     * Kept as one instance so that onCreate registers, and onDestroy unregisters, the same object.
     */
    private val eventReceiver = EventSubscriber()

    //绑定弹层UI的类型。
    var uiMode: BindUIMode = BindUIMode.CANCEL_AND_BIND

    /**
     * Resolved lazily because the view exists only after setContentView in onCreate.
     */
    val tvLoginPhone: TextView by lazy {
        findViewById<TextView>(R.id.tv_login_quick_number)
    }

    /**
     * Every handler runs on the main thread and ends this activity, either always or only when the
     * event's enabled flag is set.
     */
    inner class EventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onExitEvent(event: ActivityConfig) {
            finish()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onSuccessEvent(event: ActivityFinisher) {
            if (event.enabled) finish()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onSkipEvent(event: ActivityFlagHolder) {
            finish()
        }

        /**
         * Accepts the same event type as onSuccessEvent, so one posted ActivityFinisher reaches
         * both handlers, and the nullable form tolerates a null event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventBind(event: ActivityFinisher?) {
            if (event?.enabled == true) finish()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventLoginOther(event: LoginOtherEvent) {
            // Cleared before closing so the bind data no longer asks for login on finish, which is
            // what sendBackEvent checks through isLoginOnFinish.
            accountSdkBindDataBean.setLoginOnFinish(false)
            finish()
        }

    }

    fun sendBackEvent() {
        // Acts only when PageStack counts exactly one page with tag 11, the id getStackId returns;
        // with zero or several such pages nothing is sent.
        if (PageStack.countPagesByTag(11) == 1) {
            when (uiMode) {
                BindUIMode.IGNORE_AND_BIND -> {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("bind page send ignore event onBack")
                    }
                    val flag = ActivityFlagHolder(this, true)
                    val loginData = accountSdkBindDataBean.loginData
                    // True only when loginData is non-empty and isLoginOnFinish is set; for
                    // example, empty loginData gives false, and non-empty loginData with the flag
                    // false also gives false.
                    val loginOnFinish = if (TextUtils.isEmpty(loginData)) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.warning("bind page loginOnFinish isLogin")
                        }
                        false
                    } else {
                        if (!accountSdkBindDataBean.isLoginOnFinish) {
                            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                                AccountSdkLog.warning("bind page loginOnFinish but LoginOnFinish is false")
                            }
                            false
                        } else {
                            true
                        }
                    }
                    if (loginOnFinish) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.warning("bind page loginOnFinish ")
                        }
                        if (uiMode == BindUIMode.IGNORE_AND_BIND) {
                            // Platform and login data are copied into the event only when both are
                            // non-empty; otherwise the event goes out without them.
                            if (!TextUtils.isEmpty(accountSdkBindDataBean.loginData)
                                && !TextUtils.isEmpty(accountSdkBindDataBean.platform)
                            ) {
                                flag.primary = accountSdkBindDataBean.platform
                                flag.secondary = accountSdkBindDataBean.loginData
                                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                                    AccountSdkLog.warning(
                                        "bind page loginOnFinish platform ${
                                            accountSdkBindDataBean.platform
                                        }"
                                    )
                                }
                            }
                        }
                    }
                    // The same flag object goes to LiveData with code 4 and then to EventBus;
                    // setValue must run on the main thread, which holds here because this runs
                    // from onBackPressed.
                    AccountSdkFacade.accountEventLiveData.setValue(
                        AccountEvent(4, flag)
                    )
                    // This activity's own onSkipEvent also receives this post and calls finish.
                    EventBus.getDefault().post(flag)

                }
                // Cancel mode sends an ActivityConfig as code 3 instead of the skip event.
                BindUIMode.CANCEL_AND_BIND -> {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("bind page send exit event onBack")
                    }
                    val config = ActivityConfig(this)
                    AccountSdkFacade.accountEventLiveData.setValue(
                        AccountEvent(
                            3,
                            config
                        )
                    )
                    EventBus.getDefault().post(config)
                }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // The base handling runs first, then the back events and the back statistic are sent.
        super.onBackPressed()
        sendBackEvent()
        StatisticsUtil.reportEvent(
            SceneType.FULL_SCREEN,
            "13",
            "2",
            "C13A2L1S5",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_quick_bind_fullscreen)
        // A missing extra falls back to an empty bean, so later reads of loginData and platform
        // never meet null.
        accountSdkBindDataBean = intent.getSerializableExtra("bind_data") as AccountSdkBindDataBean? ?: AccountSdkBindDataBean()
        // Paired with updateMobileState(false) in onDestroy.
        QuickLoginNetworkMonitor.updateMobileState(true)

        val uiMode = intent.getSerializableExtra("EXTRA_BIND_UI_MODE")

        // A present extra is cast to BindUIMode; an absent one keeps CANCEL_AND_BIND.
        if (uiMode != null) {
            this.uiMode = uiMode as BindUIMode
        }

        val bar = findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)
        // Ignore mode shows a close icon instead of the back icon.
        if (this.uiMode == BindUIMode.IGNORE_AND_BIND) {
            bar.updateBackButton(R.drawable.accountsdk_close, false)
        }

        val btnAgreement = findViewById<TextView>(R.id.tv_login_agreement)
        mobileOperator = MobileOperatorHelper.getMobileOperator(this)

        // Without a detected operator the number view keeps its layout text; the agreement and
        // service texts below receive a null operator name instead.
        if (mobileOperator != null) {
            tvLoginPhone.text = OperatorFactory.getOperator(mobileOperator).getTag()
        }

        btnAgreement.text =
            OperatorAgreement.getAgreementText(this, mobileOperator?.operatorName)
        PolicyTextUtil.setOperatorRuleText(
            this,
            btnAgreement,
            mobileOperator?.operatorName
        )

        // Each listener is a ClickAction built with this activity and its own code: 0 for the
        // top-bar back, 1 for the bind button, 2 for the SMS button.
        bar.setOnBackClickListener(ClickAction(0, this))
        findViewById<TextView>(R.id.tv_login_operator)
            .setText(OperatorAgreement.getServiceText(this, mobileOperator?.operatorName))
        if (this.uiMode == BindUIMode.IGNORE_AND_BIND) {
            findViewById<TextView>(R.id.accountsdk_login_top_content)
                .setText(resources.getString(R.string.accountsdk_bind_phone_second_tilte_zh))

        }

        (findViewById<AccountCustomButton>(R.id.btn_bind)).apply {
            setText(R.string.accountsdk_quick_bind_button)
            // The button is forced into its active, enabled state as soon as the page appears.
            onChanged(true)
            isEnabled = true
            setOnClickListener(ClickAction(1, this@AccountQuickBindActivity))
        }
        findViewById<View>(R.id.btn_login_with_sms).apply {
            setOnClickListener(ClickAction(2, this@AccountQuickBindActivity))
            visibility = View.VISIBLE
        }
        // Reports the page-shown statistic once per onCreate, tagged with the operator's
        // statistics name.
        StatisticsUtil.reportEvent(
            SceneType.FULL_SCREEN,
            "13",
            "1",
            "C13A1L1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )

        // Registered last, after the bind data is assigned, so no handler runs against an unset
        // field.
        EventBus.getDefault().register(eventReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(eventReceiver)
        QuickLoginNetworkMonitor.updateMobileState(false)
    }

    override fun onStop() {
        super.onStop()
        // Any exception from hiding the keyboard is swallowed so stopping the activity does not
        // fail.
        runCatching {
            KeyboardUtils.hideSoftInput(this)
        }
    }

    override fun getStackId(): Int {
        // Must match the tag 11 that sendBackEvent counts in PageStack.
        return 11
    }

    companion object {


        /**
         * A null uiMode is stored as CANCEL_AND_BIND, a null bind bean is left out so onCreate
         * builds an empty one, and a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which
         * Android requires when starting an activity from outside an activity.
         */
        @JvmStatic
        fun start(
            context: Context,
            uiMode: BindUIMode?,
            accountSdkBindDataBean: AccountSdkBindDataBean?
        ) {
            val intent = Intent(context, AccountQuickBindActivity::class.java)

            if (uiMode != null) {
                intent.putExtra("EXTRA_BIND_UI_MODE", uiMode)
            } else {
                intent.putExtra(
                    "EXTRA_BIND_UI_MODE",
                    BindUIMode.CANCEL_AND_BIND
                )
            }

            if (accountSdkBindDataBean != null) {
                intent.putExtra("bind_data", accountSdkBindDataBean)
            }

            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        }
    }
}
