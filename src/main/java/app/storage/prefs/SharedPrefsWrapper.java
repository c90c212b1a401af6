/*
 * Opens the app-private SharedPreferences for the given UploadParams; ReportEncoder reads its uid
 * and last_upload_data_time entries.
 */
package app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.migration.params.UploadParams;

public class SharedPrefsWrapper {

    public SharedPreferences prefs;

    public SharedPrefsWrapper(UploadParams config) {
        // The file is named after config.appKey.
        this.prefs = config.context.getSharedPreferences(config.appKey, Context.MODE_PRIVATE);
    }

}
