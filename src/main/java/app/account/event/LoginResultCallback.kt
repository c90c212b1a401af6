/*
 * Reports a login outcome: the success bean, or a failure message.
 */
package app.account.event

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean

interface LoginResultCallback {
    fun onSuccess(loginData: AccountSdkLoginSuccessBean)

    fun onFail(message: String)
}
