/*
 * Single-method callback receiving a nullable confirmed text; a lambda can implement it.
 */
package app.dialog.listener

fun interface ConfirmCallback {
    fun onConfirm(text: String?)
}
