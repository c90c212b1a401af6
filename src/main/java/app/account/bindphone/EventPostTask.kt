/*
 * Posts the finisher in an account event of type 2 to the SDK's live data, then calls its
 * finishActivity.
 */
package app.account.bindphone

import account.params.ActivityFinisher
import app.account.event.AccountSdkFacade
import app.account.event.AccountEvent

internal class EventPostTask(
    private val event: ActivityFinisher
) : Runnable {
    override fun run() {
        (AccountSdkFacade.accountEventLiveData).setValue(
            AccountEvent(2, event)
        )

        event.finishActivity()
    }
}
