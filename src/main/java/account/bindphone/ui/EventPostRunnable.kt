/*
 * Sets the shared account event live data to an AccountEvent of type 2 carrying the finisher, then
 * finishes the activity.
 */
package account.bindphone.ui

import app.account.event.AccountSdkFacade

import account.params.ActivityFinisher
import app.account.event.AccountEvent

class EventPostRunnable(val event: ActivityFinisher) : Runnable {
    override fun run() {
        val global = AccountSdkFacade.accountEventLiveData
        global.value = (AccountEvent(2, event))
        event.finishActivity()
    }
}
