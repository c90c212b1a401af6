/*
 * Turns activity lifecycle notifications into ActivityEvent tasks and posts them to the shared
 * ThreadSwitchDispatcher, which buffers them until its looper thread is attached and then runs
 * them there. Each task pairs the page, wrapped in a TimedEvent at construction, with an integer
 * code. When the task runs, the code picks one operation, and that operation is applied to both
 * the start and stop listener groups of the TeemoContext singleton.
 */
package analytics.activity;

import app.context.TeemoContext;
import analytics.dispatch.ThreadSwitchDispatcher;
import logging.LogUtils;
import analytics.observer.TimedEvent;
import analytics.observer.event.IntentQuery;

/**
 * activity 的事件派发器
 */
public final class ActivityDispatcher {

    /**
     * 生命周期事件的分发
     *
     * @param page  onCreate 等的时间点，不能为空。
     * @param event 关联事件
     */
    public void dispatch(final IntentQuery page, final int event) {
        // The TimedEvent is built here on the calling thread, not when the task later runs.
        final ActivityEvent activityEvent = new ActivityEvent(page, event);
        ThreadSwitchDispatcher.instance.post(activityEvent);
    }

    /**
     * 事件属性
     */
    public class ActivityEvent implements Runnable {

        public TimedEvent<IntentQuery> page;

        public int event;

        public ActivityEvent(IntentQuery page, int event) {
            this.page = new TimedEvent<>(page);
            this.event = event;
        }

        @Override
        public void run() {
            // 1: created, 2: started, 3: stopped, 4: destroyed
            if (event == 1) {
                onCreate(page);
            } else if (event == 2) {
                onStart(page);
            } else if (event == 3) {
                onStop(page);
            } else if (event == 4) {
                onDestroy(page);
            } else {
                // Codes outside 1 to 4 only log a warning, and no listener is touched.
                LogUtils.warn("ActivityAsyncDispatcher", "What are you want todo?");
            }
        }

        private void onCreate(TimedEvent<IntentQuery> data) {
            TeemoContext context = TeemoContext.getInstance();
            context.startListeners.onUpdate(data);
            context.stopListeners.onUpdate(data);
        }

        private void onStart(TimedEvent<IntentQuery> page) {
            TeemoContext context = TeemoContext.getInstance();
            context.startListeners.onDetach(page);
            context.stopListeners.onDetach(page);
        }

        private void onStop(TimedEvent<IntentQuery> page) {
            TeemoContext context = TeemoContext.getInstance();
            // Stop and destroy notify the stop listeners before the start listeners, the reverse
            // of the order used by create and start.
            context.stopListeners.onAttach(page);
            context.startListeners.onAttach(page);
        }

        private void onDestroy(TimedEvent<IntentQuery> page) {
            TeemoContext context = TeemoContext.getInstance();
            context.stopListeners.onClear(page);
            context.startListeners.onClear(page);
        }

    }

}
