/*
 * Holds the upload client id, "main", which UploadManager sends to the service and stamps on every
 * bean.
 */
package app.upload;

/**
 * 上传的基本配置。
 */
public class UploadConfig {

    public String clientId = "main";

    public UploadConfig(final Builder uploadConfigBuilder) {
    }

    /**
     * 上传基本参数建造者
     */
    public static class Builder {

        public Builder(String clientId) {
        }
    }

}
