/*
 * Holds an integer event id paired with an untyped payload.
 */
package app.account.event.live

data class AccountLiveEvent(
    val eventId: Int,
    val any: Any,
) {
    companion object
}
