/*
 * Subclass of a that passes config to its parent and answers false to every a(code, message) call.
 */
package app.media

import i.s.a.a
import i.s.a.g

class NoopHandler(config: g) : a(config) {
    override fun a(
        code: Int,
        message: String?
    ): Boolean {
        return false
    }
}
