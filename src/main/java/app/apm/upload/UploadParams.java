/*
 * Per-uploader request parameters copied from an UploadConfig, plus the Application and a GDPR
 * flag read once at construction.
 */
package app.apm.upload;

import android.app.Application;

import com.renvozo.library.gdprsdk.GDPRManager;

public class UploadParams {

    public int version = 0;
    public int appVersionCode = 0;
    public String appKey;
    public String channel;
    public String password;
    public String rsaKey;
    public String customUrl;
    public boolean useTestServer = false;
    /**
     * Final and read once, so a later change in GDPR status needs a new UploadParams; while it is
     * true, doUpload sends nothing.
     */
    public final boolean gdprDenied;
    public Application application;
    public String gid;
    public String uid;
    public String flavor;

    public String  firstReserved;
    public String  secondReserved;
    public String  thirdReserved;
    public String  fourthReserved;
    public String  fifthReserved;
    public String  sixthReserved;
    public String  seventhReserved;
    public String  eighthReserved;
    public String  ninthReserved;


    public UploadParams(Application app, UploadConfig config) {
        // A null app is rejected before the GDPR lookup; a null config fails with
        // NullPointerException when its fields are copied.
        if (app == null) {
            throw new IllegalArgumentException("Application must not be null.");
        }

        gdprDenied = GDPRManager.isInGdpr(app);
        this.appKey = config.appKey;
        this.channel = config.channel;
        this.password = config.password;
        this.rsaKey = config.rsaKey;
        this.version = config.version;
        this.appVersionCode = config.appVersionCode;
        this.application = app;
    }
}
