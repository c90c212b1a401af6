package app.account.event

/**
 * One account event on AccountSdkFacade.accountEventLiveData: eventId says what happened
 * (0 login, 1 register, 2 bind result, 3 bind exit, 4 bind skipped, 5 page finished, 6 account
 * switch, 7 same account), any carries the matching account/params holder.
 */
class AccountEvent(@JvmField val eventId: Int, @JvmField val any: Any?)
