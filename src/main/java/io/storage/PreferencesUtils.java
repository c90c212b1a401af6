/*
 * Thin readers and writers over private SharedPreferences files. The first string names the
 * preferences file and the second names the entry in it. Every call looks the file up through
 * TrackingApplication.currentApplication, which must already be set.
 */
package io.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.tracking.TrackingApplication;

public class PreferencesUtils {
    public static SharedPreferences getPreferences(String key) {
        Context context = TrackingApplication.currentApplication.getApplicationContext();
        SharedPreferences share = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return share;
    }

    public static int getIntOrNegative(String key,String styleName) {
        SharedPreferences share = getPreferences(key);
        // Returns -1 when the entry is missing, which cannot be told apart from a stored -1.
        int s = share.getInt(styleName,-1);
        return s;
    }

    public static int getInt2(String key,String styleName,int defValue) {
        SharedPreferences share = getPreferences(key);
        int s = share.getInt(styleName,defValue);
        return s;
    }

    public static long getLong2(String key,String styleName,long defValue) {
        SharedPreferences share = getPreferences(key);
        long l = share.getLong(styleName,defValue);
        return l;
    }

    public static void putLong2(String key,String styleName,long value) {
        SharedPreferences share = getPreferences(key);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a disk failure is not reported to the caller.
        share.edit().putLong(styleName,value).apply();
    }
}
