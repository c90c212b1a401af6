/*
 * Wraps a single UploadParams instance in a public, mutable field so it can be shared.
 */
package app.config;

import analytics.migration.params.UploadParams;

/**
 * 配置数据的存储类
 */
public class ConfigHolder {

    public UploadParams config;

    public ConfigHolder(UploadParams config) {
        this.config = config;
    }

}
