/*
 * Receives a phone association's outcome code together with its bind data.
 */
package app.account.bindphone

import com.renvozo.library.account.bean.AccountSdkBindDataBean

interface AssocResultHandler {
    fun onResult(resultCode: Int, bindData: AccountSdkBindDataBean)

    companion object
}
