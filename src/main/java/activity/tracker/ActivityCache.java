/*
 * Maps activities to IntentQuery data, with entries by class and by integer id held through soft
 * references, so the garbage collector may clear them under memory pressure.
 */
package activity.tracker;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.contract.ActivityMapper;
import analytics.observer.event.IntentQuery;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ActivityCache implements ActivityMapper<Activity, IntentQuery> {
	public Map<Class<?>, SoftReference<ActivityCacheEntry>> entriesByClass = new HashMap<>();
	public SparseArray<SoftReference<IntentQuery>> entriesById = new SparseArray<>();

	public final int capacity;

	public ActivityCache(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Per-class entry holding an optional name.
	 */
	public static class ActivityCacheEntry {
		@Nullable
		public String name;

		public ActivityCacheEntry(@Nullable String name) {
			this.name = name;
		}
	}
}
