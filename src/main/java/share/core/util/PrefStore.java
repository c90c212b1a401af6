/*
 * Wraps one named SharedPreferences file and forwards each read, contains and listener call to it
 * unchanged. edit hands out a nested Editor that forwards each put, remove and clear to a platform
 * editor and returns itself, so a whole chain of calls keeps the wrapper's Editor type. Nothing
 * reaches the file until commit or apply is called on that Editor.
 */
package share.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * The named preference file a platform keeps its token, code and user info in.
 */
public class PrefStore implements SharedPreferences {

    /**
     * Public, so callers can reach the underlying preferences directly; edits made through it do
     * not pass through the nested Editor.
     */
    public final SharedPreferences sharedPreferences;

    public PrefStore(Context context, String name, int mode) {
        // The platform returns the same SharedPreferences instance for the same name within a
        // process, so several PrefStores opened on one name share their data and their listeners.
        sharedPreferences = context.getSharedPreferences(name, mode);
    }

    @Override
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return sharedPreferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Each call wraps a fresh platform editor, so edits made through two Editors stay apart
        // until each one is committed or applied.
        return new Editor(sharedPreferences.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // The platform holds listeners weakly, so a listener kept nowhere else can stop receiving
        // changes.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static class Editor implements SharedPreferences.Editor {

        private final SharedPreferences.Editor editor;

        /**
         * Package-private, so Editors come only from PrefStore.edit.
         */
        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            editor.putString(key, value);
            // Returning this rather than the inner editor's result keeps a chain such as
            // edit().putString(k, v).putInt(k2, 1).apply() on this one wrapper.
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            editor.putStringSet(key, values);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            // On commit or apply, the platform performs a clear before the puts of the same edit,
            // whatever order the calls were made in.
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            // Writes synchronously and returns whether the write to disk succeeded.
            return editor.commit();
        }

        @Override
        public void apply() {
            // Updates memory at once and writes to disk in the background, with no result.
            editor.apply();
        }
    }
}
