package com.renvozo.library.account.common.flows.bind

import account.bindphone.ui.BindPhoneCallback
import account.bindphone.ui.BindPhonePresenter
import account.bindphone.ui.PhoneBindChecker
import account.login.AppealHelper
import app.account.bindphone.PhoneCheckCallbackApi
import app.account.flow.MobileOperatorHelper
import app.account.quicklogin.OperatorFactory
import app.account.ui.observers.LoginFlowHost
import app.account.ui.observers.QuickBindCallback
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.QuickBindDialogFragment
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType

/**
 * Half-screen one-click bind: the buttons of the QuickBindDialogFragment shown by the activity,
 * and the bound-phone dialogs of BindPhonePresenter.
 */
class AccountBindPhoneHandler(
    val sceneType: SceneType,
    val bindUIMode: BindUIMode,
    val activity: BaseAccountSdkActivity,
    uiHandler: PhoneCheckCallbackApi
) : BindPhoneCallback by BindPhonePresenter(sceneType, bindUIMode, activity, uiHandler) {

    private val fragment: QuickBindDialogFragment?
        get() = (activity as? LoginFlowHost)?.currentFragment as? QuickBindDialogFragment

    /** Opens the SMS bind step with the fragment's bind data. */
    fun onOtherBindClick() {
        PhoneBindChecker.start(activity, sceneType, bindUIMode, fragment?.bindData ?: AccountSdkBindDataBean())
    }

    /** Asks the carrier for a token; QuickBindCallback then runs the phone check. */
    fun onBindClick(unCheckError: Boolean) {
        val fragment = fragment ?: return
        val operator = MobileOperatorHelper.getMobileOperator(activity)
        if (BaseAccountSdkActivity.isFastClick() || operator == null || !AppealHelper.checkNetwork(activity, true)) {
            return
        }
        activity.showLoading()
        OperatorFactory.getOperator(operator).preLogin(activity.applicationContext, QuickBindCallback(fragment, activity), unCheckError)
    }
}
