/*
 * Contract for starting a phone check whose outcome is delivered to the given result handler.
 */
package app.account.bindphone

import com.renvozo.library.account.bean.AccountSdkBindDataBean

interface PhoneCheckCallbackApi {
    fun checkPhone(
        bindData: AccountSdkBindDataBean,
        allowUpdate: Boolean,
        loginParams: Map<String, String>,
        resultHandler: AssocResultHandler
    )
}
