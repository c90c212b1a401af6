/*
 * Constructing it creates the shared ApmDatabase instance from the uploader's application context.
 */
package app.storage;

import app.apm.upload.Uploader;

/**
 * 初始化数据库单例
 */
public class ApmDbInit extends DbHolder {

    public ApmDbInit() {
        ApmDatabase.instance = new ApmDatabase(Uploader.appContext, new DefaultDbListener());
    }

}
