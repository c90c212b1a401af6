package app.storage.prefs;

import android.content.SharedPreferences;

import app.sdk.lib.core.report.setup.MigrationConfig;

public class SharedPrefsWrapper {

    public SharedPreferences prefs;

    public SharedPrefsWrapper(MigrationConfig config) {
        // Mode 0 is MODE_PRIVATE, and the file is named after config.appKey.
        this.prefs = config.context.getSharedPreferences(config.appKey, 0);
    }

}
