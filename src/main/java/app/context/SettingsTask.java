/*
 * Runs the steps that follow building a TeemoContext, in this order. First it notifies the
 * builder's optional ready listener, then it subscribes the settings store to the object channel.
 * Last, if any handlers are registered on the state channel, it delivers one event carrying this
 * process's id through the registry's proxy.
 */
package app.context;

import android.os.Process;

import analytics.observer.EventHandler;
import analytics.observer.ObserverRegistry;
import analytics.observer.TimedEvent;

public final class SettingsTask implements Runnable {
    public final TeemoContext.Builder holder;
    public final TeemoContext settings;

    public SettingsTask(TeemoContext.Builder holder, TeemoContext settings) {
        this.holder = holder;
        this.settings = settings;
    }

    @Override
    public void run() {
        if (this.holder.readyListener != null) {
            this.holder.readyListener.onReady(this.settings);
        }
        TeemoContext.ChannelHub h = this.settings.getChannels();
        SettingsStore pelviBex = this.settings.pelviBex;
        pelviBex.subscribe(h.objectChannel);
        // dispatch the process-start event with this process id
        if (((ObserverRegistry) h.stateChannel).size() > 0) {
            String pName = String.valueOf(Process.myPid());
            TimedEvent<String> payload = new TimedEvent<>(pName);
            ((EventHandler) ((ObserverRegistry) h.stateChannel).getProxy()).onEvent(payload);
        }
    }
}
