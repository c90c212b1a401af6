/*
 * Web account listener whose login, logout and bind callbacks do nothing.
 */
package app.media

import app.account.event.WebAccountListener

class EmptyCallbacks : WebAccountListener() {
    override fun onWebLogin() {
    }

    override fun onWebLogout() {
    }

    override fun onWebBind() {

    }
}
