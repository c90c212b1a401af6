package app.support

/**
 * Argument checks for the StringHelper factories.
 */
object ObjectChecks {

    /** Throws NullPointerException for a null object. */
    @JvmStatic
    fun check(obj: Any?) {
        if (obj == null) {
            throw NullPointerException()
        }
    }
}
