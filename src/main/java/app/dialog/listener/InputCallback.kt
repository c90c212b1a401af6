/*
 * Single-method callback receiving nullable input text; a lambda can implement it.
 */
package app.dialog.listener

fun interface InputCallback {
    fun onInput(text: String?)
}
