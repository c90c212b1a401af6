/*
 * Shows an expand control that either opens phone or SMS login or collapses in place into a panel
 * of other-platform login buttons. The page number from the arguments (default 3) decides the
 * statistics, the button text, the numeric panel arguments and whether SMS is excluded; sceneType,
 * read in onCreateView, picks the layout. onViewCreated takes the LoginSession from the
 * activity-scoped LoginSessionViewModel, binds the views and wires both expand views to onClick.
 * collapse needs those views bound, and runs right away when the stored login plan or LoginConfig
 * asks for it, otherwise on click when the mainland plan is off.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.event.AccountSdkFacade
import app.account.flow.KeyboardUtils
import sdk.account.lib.core.config.LoginConfig
import account.history.PlatformLoginPanel
import account.network.StatisticsUtil
import app.locale.DensityUtils
import io.storage.PreferencesUtils
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenSmsActivity
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel
import com.renvozo.library.account.bean.AccountSdkClientConfigs
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.util.login.LoginSession
import kotlin.jvm.JvmStatic

/**
 * @des 启动登录选项可以展开收缩框
 */
class PlatformExpandableFragment : AccountSdkBaseFragment(), View.OnClickListener {
    /**
     * Replaced from the arguments in onViewCreated.
     */
    private var page = 3
    private lateinit var otherPlatformsGroup: LinearLayout
    private lateinit var btnExpand: TextView
    private lateinit var loginSession: LoginSession
    /**
     * Nullable, and every use goes through safe calls.
     */
    private var lllExpand: LinearLayout? = null
    private var sceneType: SceneType = SceneType.HALF_SCREEN

    companion object {

        @JvmStatic
        fun newInstance(page:Int, sceneType: SceneType, itemWithPx:Int):PlatformExpandableFragment{
            return PlatformExpandableFragment().apply {
                arguments = Bundle().apply {
                    putInt("page", page)
                    putInt("margin", itemWithPx)
                    putSerializable("sceneType", sceneType)
                }
            }
        }

    }

    /**
     * Hides both expand controls and fills otherPlatformsGroup with platform buttons.
     */
    fun collapse() {
        btnExpand.visibility = View.GONE
        lllExpand?.visibility = View.GONE

        // The panel's owner is the parent fragment when it is an AccountSdkBaseFragment, else this
        // one.
        val frg = (parentFragment as? AccountSdkBaseFragment)
        val panel = PlatformLoginPanel(
            requireActivity(),
            (frg?: this),
            sceneType,
            otherPlatformsGroup,
            null,
            null,
            null,
            when (page) {
                4 -> {
                    129
                }
                5, 6 -> {
                    130
                }
                7 -> {
                    131
                }
                8 -> {
                    260
                }
                else -> {
                    128
                }
            },
            when (page) {
                3 -> true
                7, 8 -> false
                else -> {
                    AccountSdkFacade.isOverseas()
                    true
                }
            }

        )
        // With no arguments it uses 40dp; with arguments lacking "margin", Bundle.getInt returns
        // 0.
        panel.itemWidth = arguments?.getInt("margin")?:DensityUtils.dpToPx(40f)
        var showPhone = true

        // Platforms come from the client config; page 4 also excludes SMS.
        panel.excludedPlatforms = AccountSdkFacade.getPlatformsForConfigs(AccountSdkClientConfigs.getInstance()).apply {
            if (page == 4) {
                this.add(AccountSdkPlatform.SMS)
            }
            // Pages 5 and 7 make ruleViewModel.agreeEnabled false below; other pages set it true.
            if (page == 5||page == 7) {
                showPhone = false
            }
        }
        // Called after itemWidth and exclusions are set so the panel uses them.
        panel.showPlatforms()
        panel.ruleViewModel?.agreeEnabled = showPhone

    }

    override fun onClick(v: View) {
        // Only pages 3 and 4 report a click statistic.
        when (page) {
            3 -> {
                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "10", "2","C10A2L1S2")
            }
            4 -> {
                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "2","C4A2L1S2")
            }
        }
        // Mainland plan navigates away; otherwise the buttons expand in place, hiding the keyboard
        // first in full screen.
        if (LoginConfig.isMainlandLoginPlan()) {
            turnToPhoneVerify()
        } else {
            if (sceneType == SceneType.FULL_SCREEN) {
                KeyboardUtils.hideSoftInput(activity)
            }
            collapse()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read here because onCreateView runs before onViewCreated and the layout depends on it.
        sceneType = (arguments?.getSerializable("sceneType") as SceneType?)?:SceneType.HALF_SCREEN
        return inflater.inflate(
                if (sceneType == SceneType.FULL_SCREEN) R.layout.accountsdk_platform_expandable_fullscreen_fragment
                else R.layout.accountsdk_platform_expandable_fragment, container, false
        )
    }

    /**
     * Page 3 opens SMS login; any other page opens the phone login activity.
     */
    private fun turnToPhoneVerify() {
        if (page == 3) {
            val act = activity

            if (act == null || act.isFinishing) return
            val defaultPlatform = AccountSdkPlatform.SMS
            // 处于 Flow 中时由 Flow 切换到短信登录页
            hostCallback?.let{
                if (parentFragment != null) {
                    it.replaceFragment(parentFragment!!, SmsLoginFragment())
                    return
                }
            }
            AccountSdkLoginScreenSmsActivity.start(act, loginSession)
        } else {
            AccountSdkLoginPhoneActivity.start(activity, loginSession
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-scoped, so this shares the LoginSession with other users of that ViewModel in
        // the activity.
        loginSession = ViewModelProvider(requireActivity()).get(LoginSessionViewModel::class.java).loginSession
        // Bundle.getInt returns 0 for a missing key, so the fallback 3 applies only when arguments
        // are null.
        page = arguments?.getInt("page")?: 3
        otherPlatformsGroup = view.findViewById(R.id.other_platforms)
        btnExpand = view.findViewById(R.id.btn_expand)
        lllExpand = view.findViewById(R.id.lly_expand)
        btnExpand.setOnClickListener(this)
        lllExpand?.setOnClickListener(this)

        // Only page 3 changes the expand button text.
        when (page) {
            3 -> {
                btnExpand.setText(getString(R.string.accountsdk_other_login_way_zh))
            }
        }

        //手动拼接底部按钮
        if (PreferencesUtils.getIntOrNegative("initConfig", "mainland_login_plan") == 3 ||
            LoginConfig.isMainlandLoginPlan()
        ) {
            collapse()
        }
    }
}
