/*
 * Holds a shared named zero constant for the flow package.
 */
package app.account.flow

object Constants {

    const val ZERO = 0
}
