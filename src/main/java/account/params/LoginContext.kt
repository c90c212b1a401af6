package account.params

import android.app.Activity

/**
 * Holds the activity a login was started from
 */
class LoginContext(activity: Activity?, loginUuid: String?, loginData: String, from: String?) {
    /**
     * Of the constructor arguments, only the activity is kept as a property.
     */
    val weakActivity: Activity? = activity
}
