/*
 * Keeps one process-wide privacy agreement flag. initAgreement fills it once, setAgreed changes
 * it, and each change is also posted to agreedLiveData for observers.
 */
package account.agreement

import androidx.lifecycle.MutableLiveData
import sdk.account.lib.core.config.LoginConfig
import app.account.event.AccountSdkFacade
import app.account.flow.UserHistory

/**
 * 缓存隐私协议相关的状态
 *
 */
object PrivacyAgreementState {

    @JvmField
    var agreed = false

    @JvmField
    var initialed = false

    @JvmField
    val agreedLiveData = MutableLiveData<Boolean>()

    @JvmStatic
    fun initAgreement(reInit: Boolean) {
        // This runs only on the first call unless reInit is set. Agreement is assumed when
        // policyCheck is on; otherwise it holds only when a recent user exists.
        if (!initialed || reInit) {
            val agree = if (LoginConfig.policyCheck) {
                true
            } else {
                AccountSdkFacade.isOverseas()
                UserHistory.getRecentUser() != null
            }
            setAgreed(agree)
            initialed = true
        }
    }

    /**
     * 设置是否同意协议
     */
    @JvmStatic
    fun setAgreed(agree: Boolean) {
        // Only changes are posted, so a first value of false leaves agreedLiveData with no value.
        if (agree != agreed) {
            agreed = agree
            agreedLiveData.postValue(agree)
        }
    }
}
