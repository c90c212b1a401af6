/*
 * Gives the shared AppAnalyzer a stored session row when it has no session id, by inserting an
 * empty-valued row under the session lock and keeping its row id in startTime.
 */
package activity.session;

import android.text.TextUtils;

import com.renvozo.library.analytics.core.provider.ActivityTaskProvider;

public class SessionInitTask implements Runnable {

	public SessionInitTask(ActivityTaskProvider tracker) {
	}

	@Override
	public void run() {
		final AppAnalyzer analyzer = ActivityTaskProvider.launchTracker;
		synchronized (analyzer.currentSession) {
			if (TextUtils.isEmpty(analyzer.currentSession.sessionId)) {
				analyzer.currentSession.startTime = analyzer.sessionStore.insertSession("");
			}
		}
	}
}
