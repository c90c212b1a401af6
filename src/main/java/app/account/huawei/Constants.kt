/*
 * Holds one compile-time integer constant, NO_INIT, equal to zero.
 */
package app.account.huawei

object Constants {
    const val NO_INIT = 0
}
