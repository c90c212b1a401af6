/*
 * Callable that, on each invoke, starts the phone-bind flow with the given checker's activity,
 * scene type and UI mode and the supplied bindData.
 */
package com.renvozo.library.account.common.flows.bind

import account.bindphone.ui.PhoneBindChecker
import com.renvozo.library.account.bean.AccountSdkBindDataBean

class CheckPhoneRegisterResultLambda(
    private val checker: PhoneBindChecker,
    private val bindData: AccountSdkBindDataBean
) : () -> Unit {
    override fun invoke() {
        PhoneBindChecker.start(
            checker.activity, checker.sceneType,
            checker.bindUIMode, bindData
        )
    }
}
