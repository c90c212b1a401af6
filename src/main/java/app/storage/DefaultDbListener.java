package app.storage;

/**
 * 数据库监听回调实现
 */
public class DefaultDbListener implements ApmDatabase.Listener {
}
