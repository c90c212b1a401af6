package app.account.yy

/**
 * Result of a YY authorization: handed to MTYYSDK.authorize as the callback, or posted on the
 * event bus (success = true) when no callback was given. The callbacks do nothing unless
 * overridden.
 */
open class LoginOption @JvmOverloads constructor(@JvmField val success: Boolean = false) {

    open fun onSuccess() {
    }

    open fun onError(e: Exception?) {
    }

    open fun onCancel() {
    }
}
