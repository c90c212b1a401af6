package app.storage;

/**
 * A key-value store of the SDK settings: StorageManager reads and writes its local and shared
 * stores through this.
 */
public interface PrefsStorage {

    PrefsStorage putString(String key, String value);

    PrefsStorage putBoolean(String key, boolean value);

    PrefsStorage putInt(String key, int value);

    PrefsStorage putLong(String key, long value);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    boolean isInitialized();
}
