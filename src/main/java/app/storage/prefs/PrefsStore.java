package app.storage.prefs;

import app.sdk.lib.core.report.setup.MigrationConfig;

/**
 * Holds the preferences file named after config.appKey, opened through SharedPrefsWrapper.
 */
public class PrefsStore {

    public SharedPrefsWrapper store;

    public PrefsStore(MigrationConfig config) {
        this.store = new SharedPrefsWrapper(config);
    }

}
