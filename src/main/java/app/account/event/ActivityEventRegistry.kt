/*
 * Keeps, for each activity, the EventBus subscribers created for its login callbacks. register
 * wraps a callback in an EventSubscriber, registers it on the default bus and adds it to that
 * activity's list; after its first event the subscriber removes itself from that list. unregister
 * detaches every remaining subscriber of an activity and drops the activity's entry. Both calls
 * hold the companion lock and do nothing while lifecycleReady is false.
 */
package app.account.event

import android.app.Activity
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus

/**
 *
 * Register login callback manager, to register different {@link EventSubscriber}
 *
 */
internal class ActivityEventRegistry {

    companion object Registrar {

        /**
         * Created on the first register that gets past the checks, and null until then.
         */
        @JvmField
        var activityHandlers: ConcurrentHashMap<Activity, ArrayList<EventSubscriber>>? =
            null
        @JvmField
        var lifecycleReady: Boolean = false

        @JvmStatic
        fun register(activity: Activity, callback: LoginEventListener?) {
            synchronized(this) {
                if (!lifecycleReady) {
                    Log.w("AccountLog", "registerEvent fail ! application lifecycle is not ready")
                    return
                }
                if (callback == null) {
                    return
                }
                val activitySubscribers = activityHandlers?.get(activity)
                // Callbacks are compared with equals, so one listener cannot be registered twice
                // for the same activity, though it can be registered for different activities.
                if (activitySubscribers?.any { it.callback == callback } == true) {
                    Log.w("AccountLog", "registerEvent fail ! callback already registered!")
                    return
                }
                //create new EventSubscriber for callback, it removes itself from the registry once unregistered
                val eventSubscriber = EventSubscriber(callback).apply {
                    unregisterListener = object : EventSubscriber.UnregisterListener {
                        override fun onUnregistered(eventBusImpl: EventSubscriber) {
                            activityHandlers?.get(activity)?.remove(eventBusImpl)
                        }
                    }
                }
                EventBus.getDefault().register(eventSubscriber)
                if (activityHandlers == null) {
                    activityHandlers =
                        ConcurrentHashMap()
                }
                val eventSubscribers = activitySubscribers ?: ArrayList()
                eventSubscribers.add(eventSubscriber)
                activityHandlers!![activity] = eventSubscribers
            }
        }

        @JvmStatic
        fun unregister(activity: Activity) {
            synchronized(this) {
                if (!lifecycleReady) {
                    return
                }
                val activitySubscribers = activityHandlers
                if (activitySubscribers.isNullOrEmpty()) {
                    return
                }
                // unsubscribe only detaches from the bus and does not fire the unregister
                // listener, so the list is not changed while it is being iterated.
                activityHandlers!![activity]?.forEach { item ->
                    item.unsubscribe()
                }
                activityHandlers!!.remove(activity)
            }
        }
    }
}
