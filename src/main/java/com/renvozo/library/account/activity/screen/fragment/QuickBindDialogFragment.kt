/*
 * Shows a half-screen dialog offering to bind the phone number detected for the device's mobile
 * operator, plus a second button for another binding path. onViewCreated reads the bind mode and
 * bind data from the arguments, fills the number, agreement and operator texts, and wires both
 * buttons to the bind handler of a lazily built AccountQuickBindPhoneFlow. The back key and the
 * close button both go through sendBackEvent, which publishes an exit or ignore event on the
 * AccountSdkFacade LiveData and on EventBus. FinishEventReceiver is registered from onCreate to
 * onDestroy and finishes the host activity when those or related events arrive, including the ones
 * this fragment posts itself.
 */
package com.renvozo.library.account.activity.screen.fragment

import com.renvozo.library.account.event.login.LoginOtherEvent

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import app.account.event.AccountSdkFacade
import app.account.event.AccountEvent
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.common.flows.bind.AccountBindPhoneHandler
import com.renvozo.library.account.common.flows.bind.AccountQuickBindPhoneFlow
import app.account.bindphone.PhoneAssocChecker
import account.pagestack.PageStack
import app.account.ui.observers.KeyEventHandler
import account.params.ActivityFinisher
import account.params.ActivityFlagHolder
import account.params.ActivityConfig
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import app.account.flow.PolicyTextUtil
import app.account.flow.MobileOperatorHelper
import account.login.QuickLoginUtil
import com.renvozo.library.account.open.MobileOperator
import account.agreement.OperatorAgreement
import app.account.span.ActionDialog
import app.account.quicklogin.OperatorFactory
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import account.network.StatisticsUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountHalfScreenTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickBindDialogFragment : AccountSdkBaseFragment(), KeyEventHandler {

    /**
     * Set in onViewCreated from MobileOperatorHelper and passed as is to every statistics call; it
     * stays null when no operator is detected.
     */
    private var mobileOperator: MobileOperator? = null

    var flowType: Int = 0
    var presenter: ActionDialog? = null

    var operatorName: String? = null
    var mobileNumber: String? = null

    lateinit var numberView: TextView
    lateinit var bindData: AccountSdkBindDataBean

    /**
     * Starts as CANCEL_AND_BIND and is replaced from the arguments in onViewCreated; it also
     * decides which event sendBackEvent sends.
     */
    var bindUIMode: BindUIMode = BindUIMode.CANCEL_AND_BIND
    /**
     * Built on first access, which the shown code reaches only from the button clicks, so it
     * captures the bindUIMode already read in onViewCreated; reading it earlier would fix the
     * default mode into both the flow and its handler. The host activity must be a
     * BaseAccountSdkActivity, or the cast fails.
     */
    val quickBindPhoneFlow by lazy {
        val activity = requireActivity() as BaseAccountSdkActivity
        val sceneType = SceneType.HALF_SCREEN
        val bindUIConfig = PhoneAssocChecker(sceneType, bindUIMode, activity)
        AccountQuickBindPhoneFlow(
            activity,
            sceneType,
            bindUIMode,
            AccountBindPhoneHandler(sceneType, bindUIMode, activity, bindUIConfig)
        )
    }

    private val eventReceiver = FinishEventReceiver()

    /**
     * Acts only when PageStack counts exactly one page under tag 11; with zero or several such
     * pages nothing is sent. In IGNORE_AND_BIND mode an ActivityConfig is sent and in
     * CANCEL_AND_BIND an ActivityFlagHolder, each both wrapped in an AccountEvent on the facade
     * LiveData and posted directly on EventBus; other modes send nothing. FinishEventReceiver
     * subscribes to both types, so while it is registered the post also finishes this fragment's
     * own activity.
     */
    private fun sendBackEvent() {
        if (PageStack.countPagesByTag(11) == 1) {
            when (bindUIMode) {
                BindUIMode.IGNORE_AND_BIND -> {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("bind page send exit event onBack")
                    }
                    val exitEvent = ActivityConfig(activity)
                    // Assigning value directly is only allowed on the main thread, which is where
                    // the click and key callbacks leading here run.
                    AccountSdkFacade.accountEventLiveData.value = AccountEvent(3, exitEvent)
                    EventBus.getDefault().post(exitEvent)
                }
                BindUIMode.CANCEL_AND_BIND -> {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("bind page send ignore event onBack")
                    }
                    val ignoreEvent = ActivityFlagHolder(activity, true)
                    AccountSdkFacade.accountEventLiveData.value = AccountEvent(4, ignoreEvent)
                    EventBus.getDefault().post(ignoreEvent)
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister and updateMobileState(false) in onDestroy. EventBus throws if
        // the same subscriber is registered twice, so registration stays in onCreate, which runs
        // once per instance.
        EventBus.getDefault().register(eventReceiver)
        QuickLoginNetworkMonitor.updateMobileState(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.account_sdk_quick_bind_dialog,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(eventReceiver)
        QuickLoginNetworkMonitor.updateMobileState(false)

    }

    /**
     * Reports the back key, then runs the same back path as the close button; the result is false
     * for every key code.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        StatisticsUtil.reportEvent(
            SceneType.HALF_SCREEN,
            "13",
            "2",
            "C13A2L1S5",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        sendBackEvent()
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bind mode argument is required: if it or the whole arguments bundle is missing,
        // casting null to the non-null BindUIMode throws. Missing bind data falls back to a new
        // empty AccountSdkBindDataBean.
        bindUIMode =
            arguments?.getSerializable("EXTRA_BIND_UI_MODE") as BindUIMode
        bindData =
            arguments?.getSerializable("bind_data") as AccountSdkBindDataBean?
                ?: AccountSdkBindDataBean()
        val titleView =
            view.findViewById<AccountHalfScreenTitleView>(R.id.title_view)
        titleView.setOnCloseListener(View.OnClickListener {
            sendBackEvent()
        })
        // Only IGNORE_AND_BIND swaps the title's back image for the close drawable.
        if (bindUIMode == BindUIMode.IGNORE_AND_BIND) {
            titleView.setBackImageAndGravity(R.drawable.accountsdk_close, false)
        }
        numberView = view.findViewById(R.id.tv_login_quick_number)
        val tvAgree: TextView =
            view.findViewById(R.id.tv_quick_login_agreement)
        val tvOperator: TextView =
            view.findViewById(R.id.tv_login_operator)
        val tvOtherBind: View =
            view.findViewById(R.id.btn_login_with_sms)
        tvOtherBind.setOnClickListener(View.OnClickListener {
            onOtherBindClick()
        })
        // With no detected operator, the number, agreement and operator texts keep their layout
        // values, and the rule text below is set with an empty operator name.
        mobileOperator = MobileOperatorHelper.getMobileOperator(activity)
        if (mobileOperator != null) {
            val loginOperator = OperatorFactory.getOperator(mobileOperator!!)
            numberView.text = loginOperator.tag
            val activity = this.activity

            val operatorName = mobileOperator!!.operatorName
            // Chooses the agreement string by comparing the operator name with CMCC, CTCC and CUCC
            // in turn; an unmatched name clears the text.
            when {
                MobileOperator.CMCC.getOperatorName() == operatorName -> {
                    tvAgree.text =
                        activity!!.resources.getString(R.string.accountsdk_login_cmcc_rule)
                }

                MobileOperator.CTCC.getOperatorName() == operatorName -> {
                    tvAgree.text =
                        activity!!.resources.getString(R.string.accountsdk_login_ctcc_rule)
                }

                MobileOperator.CUCC.getOperatorName() == operatorName -> {
                    tvAgree.text =
                        activity!!.resources.getString(R.string.accountsdk_login_cucc_rule)
                }

                else -> {
                    tvAgree.text = ""
                }
            }
            tvOperator.text = OperatorAgreement.getServiceText(
                activity,
                mobileOperator!!.operatorName
            )
        }
        // Runs in every case, after the operator branch, with tvAgree and either the operator name
        // or an empty string.
        PolicyTextUtil.setOperatorRuleText(
            activity,
            tvAgree,
            mobileOperator?.getOperatorName() ?: ""
        )
        // Resets the shared retry counter in QuickLoginUtil each time the view is created.
        QuickLoginUtil.retryCount = 0
        val btnQuick = view.findViewById<AccountCustomButton>(R.id.btn_login_quick)
        btnQuick.setText(R.string.accountsdk_quick_bind_button)
        btnQuick.isEnabled = true
        btnQuick.onChanged(true)
        btnQuick.setOnClickListener(View.OnClickListener {
            onQuickBindMobileClick()
        })
        val user = AccountSdkFacade.getUser()
        // Android never assigns resource id 0, so a subTitleRes of 0 means there is no subtitle,
        // and the title keeps its own.
        if (user != null && user.subTitleRes != 0) {
            titleView.setSubTitle(getString(user.subTitleRes))
        }
        StatisticsUtil.reportEvent(
            SceneType.HALF_SCREEN,
            "13",
            "1",
            "C13A1L1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
    }

    /**
     * Reports the click and hands off to the flow's bind handler; the first click of either button
     * is what builds quickBindPhoneFlow.
     */
    private fun onOtherBindClick() {
        StatisticsUtil.reportEvent(
            SceneType.HALF_SCREEN,
            "13",
            "2",
            "C13A2L2",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        quickBindPhoneFlow.bindHandler.onOtherBindClick()
    }

    /**
     * Same pattern as onOtherBindClick, but the handler starts the bind through
     * onBindClick(false).
     */
    private fun onQuickBindMobileClick() {
        StatisticsUtil.reportEvent(
            SceneType.HALF_SCREEN,
            "13",
            "2",
            "C13A2L1S1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        quickBindPhoneFlow.bindHandler.onBindClick(false)
    }

    /**
     * Inner so that each handler can reach the fragment's activity; every handler runs on the main
     * thread and does nothing once the fragment is detached, because of activity?. The LoginOther,
     * exit and skip events always finish the activity, while ActivityFinisher finishes it only
     * when its enabled flag is true.
     */
    inner class FinishEventReceiver {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @SuppressWarnings("unused")
        fun onEventLoginOther(event: LoginOtherEvent) {
            activity?.finish()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        @SuppressWarnings("unused")
        fun onExitEvent(event: ActivityConfig) {
            activity?.finish()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        @SuppressWarnings("unused")
        fun onSkipEvent(event: ActivityFlagHolder) {
            activity?.finish()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        @SuppressWarnings("unused")
        fun onSuccessEvent(event: ActivityFinisher) {
            if (event.enabled) {
                activity?.finish()
            }
        }
    }

    companion object {
    }
}
