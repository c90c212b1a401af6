/*
 * Defines five leveled logging callbacks, each taking a tag and a message.
 */
package app.log.api;

public interface LogSink {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
