/*
 * Wraps a LoginEventListener as an EventBus subscriber. It forwards a login success, login failure
 * or register success event to the listener on the main thread, then stops listening after that
 * one event.
 */
package app.account.event

import account.params.ActivityNameHolder
import account.params.ActivitySubtitle
import account.params.NamedValue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BroadCast receiver when the login result coming, use [EventBus] to deliver the data
 *
 */
class EventSubscriber(internal val callback: LoginEventListener) {

    /**
     * Set by the registry; while it is null, nobody is told when this subscriber stops.
     */
    var unregisterListener: UnregisterListener? = null

    fun unsubscribe() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginCallback(event: ActivityNameHolder) {
        callback.onLoginSuccess(event)
        // Detaching first and then notifying lets the registry drop this subscriber. Clearing the
        // listener afterwards keeps that notice to a single call.
        unsubscribe()
        unregisterListener?.onUnregistered(this)
        unregisterListener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginFailCallback(event: NamedValue) {
        // The event's name becomes the exception message.
        callback.onError(Exception(event.name))
        unsubscribe()
        unregisterListener?.onUnregistered(this)
        unregisterListener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRegisterCallback(event: ActivitySubtitle) {
        callback.onRegisterSuccess(event)
        unsubscribe()
        unregisterListener?.onUnregistered(this)
        unregisterListener = null
    }

    interface UnregisterListener {
        fun onUnregistered(eventBusImpl: EventSubscriber)
    }
}
