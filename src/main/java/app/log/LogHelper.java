/*
 * Formats log messages and hands them to a pluggable sink. A null message is replaced with
 * "noMsg", and when a throwable is given its stack trace is appended. Nothing is emitted until a
 * sink is assigned, for example by LogManager.attachForwarder. The one-argument methods use the
 * default tag field; the others take an explicit tag.
 */
package app.log;

import app.log.api.LogSink;
import app.util.StringHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * LogHelper 日志打印器
 *
 */
public class LogHelper {

    public String tag = "Meitu";

    /**
     * While this is null, every logging call is silently dropped after the message is normalized.
     */
    public LogSink sink = null;

    public void debug(String msg) {
        this.debugWithThrowable(tag, msg, null);
    }

    public void debugWithThrowable(String tag, String msg, Throwable throwable) {
        msg = msg != null ? msg : "noMsg";
        if (sink != null) {
            if (throwable == null) {
                sink.debug(tag, msg);
            } else {
                // With a throwable, the sink receives a single string: the message, a newline,
                // then the full printed stack trace.
                StringBuilder builder = StringHelper.concatTwoToBuilder(msg, "\n");
                builder.append(stackTraceToString(throwable));
                sink.debug(tag, builder.toString());
            }
        }
    }

    public void error(String msg) {
        this.errorWithThrowable(tag, msg, null);
    }

    public void errorWithThrowable(String tag, String msg, Throwable throwable) {
        msg = msg != null ? msg : "noMsg";
        if (sink != null) {
            if (throwable == null) {
                sink.error(tag, msg);
            } else {
                StringBuilder builder = StringHelper.concatTwoToBuilder(msg, "\n");
                builder.append(stackTraceToString(throwable));
                sink.error(tag, builder.toString());
            }
        }
    }

    /**
     * Captures what printStackTrace would print into a string; the throwable must not be null.
     */
    public final String stackTraceToString(final Throwable e) {
        final StringWriter stringWriter = new StringWriter(256);
        final PrintWriter printWriter = new PrintWriter(stringWriter, false);
        e.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Unlike debug, error and warn, info takes no throwable and has no overload that uses the
     * default tag.
     */
    public void info(String tag, String msg) {
        msg = msg != null ? msg : "noMsg";
        if (sink != null) {
            sink.info(tag, msg);
        }
    }

    public void warn(String msg) {
        this.warnWithThrowable(tag, msg, null);
    }

    public void warnWithThrowable(String tag, String msg, Throwable throwable) {
        msg = msg != null ? msg : "noMsg";
        if (sink != null) {
            if (throwable == null) {
                sink.warn(tag, msg);
            } else {
                StringBuilder builder = StringHelper.concatTwoToBuilder(msg, "\n");
                builder.append(stackTraceToString(throwable));
                sink.warn(tag, builder.toString());
            }
        }
    }
}
