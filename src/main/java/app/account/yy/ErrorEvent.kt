/*
 * Defines the event posted on failures, with codes for general, login and user-cancel errors.
 */
package app.account.yy

class ErrorEvent(code: Int) {
    companion object {
        const val GENERAL_ERROR = 1
        const val LOGIN = 2
        const val USER_CANCEL = 3
    }
}
