package app.storage.prefs;

import android.content.SharedPreferences;

import analytics.migration.params.UploadParams;

public class SharedPrefsWrapper {

    public SharedPreferences prefs;

    public SharedPrefsWrapper(UploadParams config) {
        // Mode 0 is MODE_PRIVATE, and the file is named after config.appKey.
        this.prefs = config.context.getSharedPreferences(config.appKey, 0);
    }

}
