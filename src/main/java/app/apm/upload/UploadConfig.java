/*
 * Holds the app key, the password and the RSA key, normalised by DataProcessor.formatRsaKey;
 * channel and versions are set after construction.
 */
package app.apm.upload;

import com.renvozo.library.optimus.apm.DataProcessor;

/**
 * 上传配置信息。
 */
public class UploadConfig {

    public String channel;
    public int version = 0;
    public int appVersionCode = 0;
    public String appKey;
    public String rsaKey;
    public String password;

    public UploadConfig(String appKey, String rsaKey, String password) {
        rsaKey = DataProcessor.formatRsaKey(rsaKey);
        this.appKey = appKey;
        this.rsaKey = rsaKey;
        this.password = password;
    }

}
