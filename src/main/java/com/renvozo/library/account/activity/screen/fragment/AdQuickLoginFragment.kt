/*
 * Shows a half-screen ad offering one-tap login through the device's mobile operator. It reads the
 * ad bitmap and button title from the session in the activity-scoped AdLoginSessionViewModel, so
 * the host must fill that session before this view is created. It sizes and shows the image,
 * displays the operator tag and service text, and hands its three buttons to
 * AdQuickLoginClickListener. It also lists third-party login platforms. QuickLoginNetworkMonitor
 * is switched on in onCreateView and off in onDestroyView, and currentOperator, set in
 * onViewCreated, feeds every statistics event.
 */
package com.renvozo.library.account.activity.screen.fragment

import account.network.StatisticsUtil

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.login.LoginSession

import account.agreement.OperatorAgreement
import app.account.event.AccountSdkFacade
import app.account.quicklogin.OperatorFactory
import account.history.PlatformLoginPanel
import app.account.ui.observers.KeyEventHandler
import app.account.flow.MobileOperatorHelper
import account.login.QuickLoginUtil

class AdQuickLoginFragment() : AccountSdkBaseFragment(), KeyEventHandler {
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adLoginSession: AdLoginSession
    /**
     * Stays null when no operator is detected; the number and service texts then keep their layout
     * defaults, and statistics receive getStaticsOperatorName(null).
     */
    var currentOperator: MobileOperator? = null

    companion object {}

    override fun getDefaultIndex(): Int = 10

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Marks mobile state as active only while this view exists; onDestroyView resets it to
        // false.
        QuickLoginNetworkMonitor.updateMobileState(true)
        return inflater.inflate(R.layout.account_sdk_ad_quick_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        QuickLoginNetworkMonitor.updateMobileState(false)
    }

    /**
     * Back closes the ad, which finishes the activity. Returning false for every key leaves the
     * event reported as not consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAd()
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adImageView = view.findViewById<ImageView>(R.id.ad_image)
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener(AdQuickLoginClickListener(0, this))

        // The !! throws if the host activity has not stored a session in this shared ViewModel.
        adLoginSession = ViewModelProvider(requireActivity()).get(AdLoginSessionViewModel::class.java).session!!
        val adBitmap = adLoginSession.adBitmap
        val layoutParams = adImageView.layoutParams
        val width = layoutParams.width
        // Only a positive fixed width is scaled, since MATCH_PARENT and WRAP_CONTENT are negative.
        // The height keeps the bitmap's aspect ratio: for a 1080x540 bitmap and a width of 720,
        // the height is 540*720/1080f = 360.
        if (width > 0) {
            layoutParams.height = (adBitmap.height * width / (adBitmap.width + 0.0f)).toInt()
            adImageView.layoutParams = layoutParams
        }
        adImageView.setImageBitmap(adBitmap)

        // 检查手机运营商
        val tvLoginOperator = view.findViewById<TextView>(R.id.tv_login_operator)
        currentOperator = MobileOperatorHelper.getMobileOperator(activity)
        if (currentOperator != null) {
            // The operator's tag is shown in the number field.
            val operator = OperatorFactory.getOperator(currentOperator!!)
            val tag = operator.getTag()
            val tvNumber = view.findViewById<TextView>(R.id.tv_login_quick_number)
            tvNumber.text = tag
            tvLoginOperator.text = OperatorAgreement.getServiceText(activity, currentOperator?.operatorName)
        }

        val tvLoginBtn = view.findViewById<TextView>(R.id.btn_login)
        // An empty title keeps the layout's default button text.
        if (adLoginSession.btnTitle.isNotEmpty()) {
            tvLoginBtn.text = adLoginSession.btnTitle
        }
        tvLoginBtn.setOnClickListener(AdQuickLoginClickListener(1, this))
        view.findViewById<View>(R.id.btn_switch).setOnClickListener(AdQuickLoginClickListener(2, this))

        // Builds a session carrying the detected quick-login phone and loads it through the
        // activity. It is not kept in a field.
        val loginSession = LoginSession(LoginBuilder())
        loginSession.phoneExtra = AccountSdkPhoneExtra("86", QuickLoginUtil.getQuickLoginPhone(activity))
        loginSession.loadViewModel(activity!!)

        val platformViewGroup = view.findViewById<View>(R.id.accountsdk_platform_content)
        platformViewGroup.visibility = View.VISIBLE

        // Called before the platform panel is built.
        AccountSdkFacade.checkInit()
        // SMS and phone-password are excluded because this screen already offers operator login
        // and a switch button.
        PlatformLoginPanel(requireActivity(), this, SceneType.AD_HALF_SCREEN,
            view.findViewById<View>(R.id.other_platforms) as LinearLayout, null, null, null, 128, true)
            .also { panel ->
                panel.excludedPlatforms = arrayListOf(AccountSdkPlatform.SMS, AccountSdkPlatform.PHONE_PASSWORD)
            }
            .showPlatforms()

        // The screen-shown event is reported once the view is set up.
        StatisticsUtil.reportEvent(SceneType.AD_HALF_SCREEN, "10", "1", "C10A1L1",
            MobileOperator.getStaticsOperatorName(currentOperator))
    }

    /**
     * Shared by the close button (index 0) and the back key. activity?.finish() does nothing once
     * the fragment is detached.
     */
    fun closeAd() {
        StatisticsUtil.reportEvent(SceneType.AD_HALF_SCREEN, "10", "1", "C10A2L1S4",
            MobileOperator.getStaticsOperatorName(currentOperator))
        // 直接关闭
        activity?.finish()
    }
}
