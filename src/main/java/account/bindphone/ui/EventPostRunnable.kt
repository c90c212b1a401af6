package account.bindphone.ui

import account.params.ActivityFinisher
import app.account.event.MTAccount
import app.account.event2.AccountEvent

class EventPostRunnable(val event: ActivityFinisher) : Runnable {
    override fun run() {
        val global = MTAccount.subscribe()
        // The event is published before finishing, so observers receive it while the activity
        // still exists.
        global.value = (AccountEvent(2, event))
        event.finishActivity()
    }
}
