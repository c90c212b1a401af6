/*
 * Tracks the app's foreground session across activity stops and starts, storing events and session
 * rows through the content resolver. onAppStop counts live activities down. When the count reaches
 * zero it stores an app_end event and, if a session is open, schedules a SessionEndTask after a
 * configured delay. startSession cancels any such pending task, so a restart within the delay
 * keeps the same session id; otherwise it opens a new one. Reads and writes of currentSession are
 * made while holding its monitor, and session start and end are announced through in-process local
 * broadcasts.
 */
package activity.session;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.device.info.EventStoreManager;
import analytics.event.model.EventInfo;
import app.collect.SettingsCache;
import app.context.TeemoContext;
import app.contextcheck.JsonUtil;
import app.contextcheck.RandomUtil;
import analytics.dispatch.ThreadSwitchDispatcher;
import logging.LogUtils;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Analyze Activity Lifecycle, session
 */
public class AppAnalyzer {
	public final AtomicBoolean isFirstLaunch = new AtomicBoolean(true);
	public final AtomicBoolean isForeground = new AtomicBoolean(true);
	public final AtomicBoolean isActive = new AtomicBoolean(true);
	public final AtomicBoolean isRunning = new AtomicBoolean(true);
	public final AtomicBoolean hasNewSession = new AtomicBoolean(false);
	public SoftReference<ActivityTaskParam> sessionRef;
	/**
	 * Number of activities counted as live; onAppStop decrements it, and only the step to exactly
	 * zero ends the app run.
	 */
	public AtomicInteger activityCount = new AtomicInteger(0);
	/**
	 * Shared session state, guarded by synchronizing on this object, including from SessionEndTask
	 * and SessionInitTask.
	 */
	public final SessionInfo currentSession = new SessionInfo();
	public final SessionStore sessionStore = new SessionStore();
	public final LaunchTimer launchTimer = new DefaultLaunchTimer();
	/**
	 * Set to 1 once the last activity stops; onAppStop returns it unchanged while activities
	 * remain.
	 */
	public int status = 0;
	public String currentPage = null;
	public ContentValues launchValues = null;
	/**
	 * Extra columns merged into the app_end event; onAppStop clears this and launchValues after
	 * use.
	 */
	public ContentValues stopValues = null;
	/**
	 * The delayed end task currently scheduled, if any, kept so startSession can cancel it.
	 */
	public final AtomicReference<SessionEndTask> pendingEnd = new AtomicReference<>();

	/**
	 * Handles one activity stop. Only when the live count drops to zero does it reset the run
	 * state, store an app_end event and begin the delayed end of the session.
	 */
	public int onAppStop(ActivityTaskParam task) {
		if (activityCount.decrementAndGet() == 0) {
			sessionRef = null;
			isRunning.getAndSet(false);
			currentPage = null;
			DefaultLaunchTimer timer = (DefaultLaunchTimer) launchTimer;
			EventInfo.Builder builder = new EventInfo.Builder();
			builder.eventId = "app_end";
			// Run length is measured from the recorded launch time, e.g. launch at 1000 and stop
			// at 61000 give 60000; launchTime stays -1 if it was never set.
			builder.duration = task.time - timer.launchTime;
			builder.time = task.time;
			builder.eventType = 1;
			builder.eventSource = 1;
			builder.fromContentValues(stopValues);
			builder.putParam("end_type", "0");
			EventInfo info = builder.build();
			TeemoContext context = TeemoContext.getInstance();
			Context appContext;
			long id;
			// Without an app context nothing is stored and id is -1, which the check below logs as
			// a failure.
			if (context != null && (appContext = context.appContext) != null) {
				id = EventStoreManager.insertEvent(appContext, info);
			} else {
				id = -1;
			}
			// Launch and stop extras apply to one run only, so both are dropped once the end event
			// is built.
			stopValues = null;
			launchValues = null;
			if (id <= 0) {
				LogUtils.error(TAG, "Failed store launch stop:" + id);
			}
			synchronized (currentSession) {
				// A session already marked ended, or one with no id, is not scheduled for ending
				// again.
				if (!currentSession.ended) {
					if (TextUtils.isEmpty(currentSession.sessionId)) {
						LogUtils.warn(TAG, "current session is already empty!");
					} else {
						// session_time is read in seconds and turned into milliseconds: the
						// default 10 gives 10000 ms, and a configured 30 gives 30000 ms.
						int delay = ((SettingsCache) TeemoContext.getInstance().appListControl).getConfig()
								.optInt("session_time", (int) (10000 / 1000.0F)) * 1000;
						// Stores a fresh row with an empty session value and keeps its row id in
						// startTime; zero or less means the insert failed, and then no end task is
						// scheduled.
						currentSession.startTime = sessionStore.insertSession("");
						currentSession.ended = true;
						if (currentSession.startTime > 0) {
							SessionEndTask task2 = new SessionEndTask(
									currentSession.startTime, currentSession.sessionId);
							// Stored before posting so a later startSession can remove this exact
							// task from the dispatcher.
							pendingEnd.set(task2);
							ThreadSwitchDispatcher.instance.postDelayed(task2, delay);
							LogUtils.debug("AppAnalyzerImpl", "Stop Session delay:" + delay);
						} else {
							LogUtils.error("AppAnalyzerImpl", "Stop Session failed:" + currentSession.sessionId);
						}
					}
				}
			}
			status = 1;
		}
		return status;
	}

	/**
	 * Sends an in-process broadcast carrying a session id and a row id; does nothing while the
	 * context is not yet available.
	 */
	public final void sendSessionBroadcast(String action, long prevId, String prevSession) {
		TeemoContext context = TeemoContext.getInstance();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(action);
		intent.putExtra("EXTRA_SESSION_ID", prevSession);
		intent.putExtra("EXTRA_SESSION_ROW_ID", prevId);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.appContext);
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Called when the app becomes active. Because the pending end task is cancelled first, a
	 * return within the session_time delay resumes the current session instead of ending it.
	 */
	public final void startSession() {
		SessionEndTask task = pendingEnd.getAndSet(null);
		if (task != null) {
			ThreadSwitchDispatcher.instance.remove(task);
		}
		synchronized (currentSession) {
			// Clears the ended mark so a later onAppStop can schedule an end again.
			currentSession.ended = false;
			// An empty id means no session is open, either on first start or after SessionEndTask
			// cleared it.
			if (TextUtils.isEmpty(currentSession.sessionId)) {
				hasNewSession.set(true);
				// New random 32-character id; hasNewSession records that a session was created.
				currentSession.sessionId = RandomUtil.randomAlphanumeric(32);
				LogUtils.debug("AppAnalyzerImpl", "Start new session:" + currentSession.sessionId);
				currentSession.startTime = sessionStore.insertSession(currentSession.sessionId);
				if (currentSession.startTime <= 0) {
					LogUtils.error("AppAnalyzerImpl", "Failed store session start:" +
							currentSession.startTime);
				}
				// The start broadcast is sent even when storing failed, in which case the row id
				// is zero or less.
				sendSessionBroadcast(
						"com.renvozo.library.analytics.ACTION_SESSION_START",
						currentSession.startTime,
						currentSession.sessionId);
			} else {
				// The same session continues, so the row whose id is held in startTime is updated
				// with the current session id.
				sessionStore.updateSession(currentSession.startTime, currentSession.sessionId);
			}
		}
	}

	private static final String TAG = "AppAnalyzerImpl";

	/**
	 * Mutable holder for a row id, a session id and an ended flag; its private constructor lets
	 * only AppAnalyzer create it.
	 */
	public static class SessionInfo {
		public long startTime;
		public String sessionId;
		public boolean ended;

		private SessionInfo() {
		}
	}

	/**
	 * Delayed job that ends a session once the app has stayed stopped for the session_time delay.
	 */
	public class SessionEndTask implements Runnable {
		public String sessionId;

		public SessionEndTask(long startTime, String sessionId) {
			this.sessionId = sessionId;
		}

		@Override
		public void run() {
			pendingEnd.set(null);
			synchronized (currentSession) {
				String sessionId = currentSession.sessionId;
				// Acts only if the session it was created for is still current; otherwise nothing
				// changes.
				if (TextUtils.equals(this.sessionId, sessionId)) {
					currentSession.ended = false;
					// Clearing the id makes the next startSession create a new session; the end
					// broadcast carries the old id and the row id of the new empty row.
					currentSession.sessionId = null;
					currentSession.startTime = sessionStore.insertSession("");
					sendSessionBroadcast(
							"com.renvozo.library.analytics.ACTION_SESSION_END",
							currentSession.startTime,
							sessionId);
				}
			}
		}
	}
}
