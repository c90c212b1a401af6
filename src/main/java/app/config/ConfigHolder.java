package app.config;

import app.sdk.lib.core.report.setup.MigrationConfig;

/**
 * 配置数据的存储类
 */
public class ConfigHolder {

    public MigrationConfig config;

    /**
     * Keeps the caller's config object itself, so later changes to it show through here.
     */
    public ConfigHolder(MigrationConfig config) {
        this.config = config;
    }

}
