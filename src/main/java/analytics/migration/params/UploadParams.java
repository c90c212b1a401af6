package analytics.migration.params;

import android.content.Context;

import app.storage.prefs.PrefsStore;
import http.HttpClient;

/**
 * What the one-time upload of the old SDK's data needs: the app's keys, the switches, the
 * client and the device gid, plus the old SDK's preferences (named after the app key).
 */
public class UploadParams {
    public final Context context;
    public final String appKey;
    public final String appPassword;
    public final String rsaKey;
    public final int etVersion;
    public final boolean networkEnabled;
    public final boolean internalTest;
    public final HttpClient httpClient;
    public final String gid;
    public final int gidStatus;
    public final PrefsStore prefsStore;

    public UploadParams(Context context, String appKey, String appPassword, String rsaKey, int etVersion,
                        boolean networkEnabled, boolean internalTest, HttpClient httpClient, String gid,
                        int gidStatus) {
        this.context = context;
        this.appKey = appKey;
        this.appPassword = appPassword;
        this.rsaKey = rsaKey;
        this.etVersion = etVersion;
        this.networkEnabled = networkEnabled;
        this.internalTest = internalTest;
        this.httpClient = httpClient;
        this.gid = gid;
        this.gidStatus = gidStatus;
        this.prefsStore = new PrefsStore(this);
    }
}
