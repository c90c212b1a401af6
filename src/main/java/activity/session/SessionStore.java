/*
 * Writes session rows through the content resolver at the sessions URI from EventStoreManager,
 * storing the session id in the session_value column.
 */
package activity.session;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import analytics.device.info.EventStoreManager;
import app.context.TeemoContext;
import logging.LogUtils;

/**
 * Access session in database.
 */
public class SessionStore {

	/**
	 * Returns the new row id, parsed from the second path segment of the returned URI, e.g. a URI
	 * with path /x/42 gives 42. It returns 0 without a context and -1 when the insert yields null
	 * or an empty segment.
	 */
	public long insertSession(String sessionId) {
		TeemoContext context = TeemoContext.getInstance();
		if (context == null) {
			return 0;
		}
		Context appContext = context.appContext;
		ContentResolver resolver = appContext.getContentResolver();
		long id = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("session_value", sessionId);
			Uri uri = resolver.insert(EventStoreManager.sessionsUri(appContext), values);
			if (uri != null) {
				String idString = uri.getPathSegments().get(1);
				if (!TextUtils.isEmpty(idString)) {
					id = Long.parseLong(idString);
				}
			}
		} catch (Exception e) {
			LogUtils.error("EventStoreManager", e.toString());
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns how many rows with session_id equal to rowId got the new session_value; it is 0 with
	 * no context, no match or an exception.
	 */
	public long updateSession(long rowId, String sessionId) {
		TeemoContext context = TeemoContext.getInstance();
		if (context == null) {
			return 0;
		}
		Context appContext = context.appContext;
		ContentResolver resolver = appContext.getContentResolver();
		long id = 0;
		ContentValues values = new ContentValues();
		values.put("session_value", sessionId);
		try {
			id = resolver.update(EventStoreManager.sessionsUri(appContext),
					values,
					"session_id=?",
					new String[]{String.valueOf(rowId)});
		} catch (Exception e) {
			LogUtils.error("EventStoreManager", e.toString());
			e.printStackTrace();
		}
		return id;
	}
}
