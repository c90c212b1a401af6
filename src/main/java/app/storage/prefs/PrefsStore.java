/*
 * Creates and exposes one SharedPrefsWrapper built from the given UploadParams.
 */
package app.storage.prefs;

import analytics.migration.params.UploadParams;

public class PrefsStore {

    public SharedPrefsWrapper store;

    public PrefsStore(UploadParams config) {
        this.store = new SharedPrefsWrapper(config);
    }

}
