/*
 * Static wrappers around SharedPreferences: each call opens the named private preferences file
 * from the given Context, then reads one typed value or writes or removes one key. No state is
 * kept between calls, so callers pass the file name every time; PushCoreHelper and SigInterceptor
 * use it with the "InnerConfig" file.
 */
package app.push.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	/**
	 * When the key is absent no editor is opened, so removing a missing key costs no write.
	 * apply() updates memory at once and writes to disk in the background without reporting
	 * failure.
	 */
	public static void removePref(Context context, String spName, String key) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		if (sp.contains(key)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.apply();
		}
	}

	/**
	 * Returns defaultValue when the key is absent; a key stored under another type makes
	 * SharedPreferences throw ClassCastException rather than fall back to the default.
	 */
	public static boolean getBooleanPref(Context context, String spName, String key, boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

	public static int getIntPref(Context context, String spName, String key, int defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	public static long getLongPref(Context context, String spName, String key, long defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getLong(key, defaultValue);
	}

	public static String getStringPref(Context context, String spName, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	/**
	 * Each put opens its own editor and applies it, so later reads through any getter see the
	 * value at once, before the disk write ends.
	 */
	public static void putBooleanPref(Context context, String spName, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static void putIntPref(Context context, String spName, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void putLongPref(Context context, String spName, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void putStringPref(Context context, String spName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.apply();
	}
}
