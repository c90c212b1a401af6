package app.account.yy

/**
 * code is only a constructor parameter and is not kept as a property.
 */
class ErrorEvent(code: Int) {
    companion object {
        const val LOGIN = 2
    }
}
