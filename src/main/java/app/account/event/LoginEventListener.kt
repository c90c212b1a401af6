package app.account.event

import account.params.ActivityNameHolder
import account.params.ActivitySubtitle
import androidx.annotation.MainThread

/**
 *
 * Internal login process callback
 */
interface LoginEventListener {

    /**
     * Login process succeed, invoke within main thread
     */
    @MainThread
    fun onLoginSuccess(activity: ActivityNameHolder)

    /**
     * Register process succeed
     */
    @MainThread
    fun onRegisterSuccess(activity: ActivitySubtitle)

    /**
     *
     * Login process occurred error
     */
    fun onError(e: Exception?)
}
