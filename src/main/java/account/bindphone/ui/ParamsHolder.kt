/*
 * Keeps only the request params and passes them as a BindPhoneListener to the phone-bound dialog.
 */
package account.bindphone.ui

import com.renvozo.library.account.bean.AccountSdkBindDataBean

class ParamsHolder(checker: PhoneBindChecker, map: Map<String, String>, bean: AccountSdkBindDataBean) :
    BindPhoneListener {
    val params: Map<String, String> = map
}
