/*
 * Reports whether a Huawei ID sign-in class can be loaded, by probing two class names through
 * reflection. The outcome is kept in a private three-state field, so only the first call does the
 * lookup and later calls answer from the cache.
 */
package app.account.huawei

import com.renvozo.library.account.util.AccountSdkLog

internal object HuaweiSupport {

    @JvmStatic
    fun isHuaweiSupported(): Boolean {
        // A cached yes or no returns at once; only the not-checked state falls through to the
        // probes below.
        var _cache = cachedState
        return when (_cache) {
            HUAWEI_YES -> true
            HUAWEI_NO -> false
            else -> {
                try {
                    if (cachedState == HUAWEI_NOT_CHECKED) {
                        Class.forName("com.huawei.hms.support.api.hwid.SignInHuaweiId")
                        cachedState = HUAWEI_YES

                        AccountSdkLog.error("Yes, support huawei")
                    }
                } catch (ignore: Throwable) {
                }
                try {
                    // This runs only when the first probe threw, because a successful first probe
                    // has already moved the state off not-checked.
                    if (cachedState == HUAWEI_NOT_CHECKED) {
                        Class.forName("com.huawei.hms.support.hwid.result.AuthHuaweiId")
                        cachedState = HUAWEI_YES

                        AccountSdkLog.error("Yes, support huawei")
                    }
                } catch (t: Throwable) {
                    // A failed first probe leaves the state unchanged, so it is this second
                    // failure that records no; failing both class lookups gives false.
                    cachedState = HUAWEI_NO

                }
                _cache = cachedState
                if (_cache == HUAWEI_YES) {
                    return true
                }
                return false
            }
        }
    }

    private const val HUAWEI_NOT_CHECKED = -1
    private const val HUAWEI_YES = 1
    private const val HUAWEI_NO = 0

    /**
     * Starts at not-checked and changes once, to yes or no, during the first call of
     * isHuaweiSupported.
     */
    private var cachedState = HUAWEI_NOT_CHECKED
}
