/*
 * Keeps ints in two levels, where an outer key selects an inner key-to-int table, with each method
 * synchronized on the instance. putValue and removeValue hand back the previous value or a caller
 * default.
 */
package activity.session;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Stores ints like two-level map.
 */
public final class NestedIntStore {
	public final SparseArray<SparseIntArray> sessionCounts = new SparseArray<>();

	/**
	 * Counts the entries across all inner tables, not the sum of their values; an emptied table
	 * adds 0.
	 */
	public synchronized int totalCount() {
		int sum = 0;
		SparseArray<SparseIntArray> data = sessionCounts;
		int size = data.size();
		for (int i = 0; i < size; i++) {
			sum += data.valueAt(i).size();
		}
		return sum;
	}

	public synchronized int removeValue(int sessionId, int activityId, int value) {
		SparseIntArray values = sessionCounts.get(sessionId);
		if (values == null) {
			return value;
		}
		// Returns the stored value, or the default if it is absent, then deletes the entry; the
		// inner table itself is kept.
		value = values.get(activityId, value);
		values.delete(activityId);
		return value;
	}

	/**
	 * E.g. on an empty store putValue(1, 5, 7, 0) returns 0, and a second putValue(1, 5, 9, 0)
	 * returns 7.
	 */
	public synchronized int putValue(int sessionId, int activityId, int value, int defaultValue) {
		SparseArray<SparseIntArray> data = sessionCounts;
		int ret;
		SparseIntArray values = data.get(sessionId);
		if (values != null) {
			ret = values.get(activityId, defaultValue);
			values.put(activityId, value);
		} else {
			ret = defaultValue;
			values = new SparseIntArray();
			values.put(activityId, value);
			data.put(sessionId, values);
		}
		return ret;
	}
}
