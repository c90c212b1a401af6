/*
 * Provides a default Android log sink and a forwarding sink that delegates each call to whatever
 * defaultLogger holds when the call runs. Reassigning defaultLogger therefore redirects every
 * helper attached through attachForwarder.
 */
package app.log;

import app.log.api.LogSink;

public class LogManager {
    /**
     * 默认日志打印器
     */
    public static LogSink defaultLogger = new AndroidLogSink();

    /**
     * 转发到默认日志打印器的日志转发器
     */
    public static LogSink forwardLogger = new LogSink() {
        @Override
        public void verbose(String tag, String msg) {
            // defaultLogger is read on every call rather than captured, so it must be non-null
            // whenever logging happens.
            defaultLogger.verbose(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            defaultLogger.debug(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            defaultLogger.info(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            defaultLogger.warn(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            defaultLogger.error(tag, msg);
        }
    };

    /**
     * 让 logHelper 使用日志转发器
     */
    public static void attachForwarder(LogHelper logHelper) {
        if (logHelper != null) {
            logHelper.sink = forwardLogger;
        }
    }
}
