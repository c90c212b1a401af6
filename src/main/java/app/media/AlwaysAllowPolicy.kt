/*
 * Token-state listener that always reports valid and has nothing to clear.
 */
package app.media

import app.account.event.TokenStateListener

class AlwaysAllowPolicy : TokenStateListener {
    override fun isValid(): Boolean {
        return true
    }

    override fun clear() {
    }
}
