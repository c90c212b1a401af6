/*
 * Callable that, when invoked, opens the phone-bind flow by passing the activity, scene type and
 * bind UI mode read from checker, together with bindData, to PhoneBindChecker.start.
 */
package com.renvozo.library.account.common.flows.assoc

import app.account.bindphone.AssocResultHandler
import app.account.bindphone.PhoneAssocChecker
import account.bindphone.ui.PhoneBindChecker
import com.renvozo.library.account.bean.AccountSdkAssocPhoneBean
import com.renvozo.library.account.bean.AccountSdkBindDataBean

class AssocResultLambda(
    private val assocBean: AccountSdkAssocPhoneBean,
    private val checker: PhoneAssocChecker,
    private val bindData: AccountSdkBindDataBean,
    private val isRegisteredBean: AccountSdkAssocPhoneBean,
    private val handler: AssocResultHandler,
    private val params: Map<String, String>
) : () -> Unit {
    override fun invoke() {
        // The values are read from checker at call time, not at construction.
        PhoneBindChecker.start(
            checker.activity, checker.sceneType,
            checker.bindUIMode, bindData
        )
    }
}
