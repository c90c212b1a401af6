/*
 * Single-method callback with no arguments, run on dismiss; a lambda can implement it.
 */
package app.dialog.listener

fun interface DismissCallback {
    fun dismiss()
}
