package app.gid;

import app.context.TeemoContext;
import analytics.observer.EventHandler;
import analytics.observer.LifecycleListener;
import analytics.observer.TimedEvent;

/**
 * Brings the stored gid up to date with the server: when the process starts and each time the
 * app comes to the front. GidHelper.refresh skips a gid that is still valid.
 */
public class GidMigrator implements EventHandler, LifecycleListener {

    @Override
    public void onEvent(TimedEvent<String> timedEvent) {
        refresh();
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onStop() {
    }

    private void refresh() {
        TeemoContext context = TeemoContext.getInstance();
        if (context != null) {
            GidHelper.refresh(context);
        }
    }
}
