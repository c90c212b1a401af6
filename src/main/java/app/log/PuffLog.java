/*
 * Static logging front end: each entry point passes a priority to log, which drops anything below
 * minLevel, prefixes the message with the calling class and method, formats any arguments and
 * appends a throwable's stack trace. Once logger is set, the finished line goes to the static
 * LogHelper in PuffLogSink under tag "puff"; otherwise it goes to android.util.Log.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import app.puff.client.PuffLogSink;
import app.util.StringHelper;

import java.text.MessageFormat;

public class PuffLog {

    /**
     * Checked only for null; none of its own methods are called here.
     */
    public static LogSink logger = null;
    /**
     * The default INFO drops debug output unless the level is lowered.
     */
    public static volatile int minLevel = Log.INFO;


    public static void debug(Object message) {
        log(Log.DEBUG, null, String.valueOf(message));
    }

    public static void debugFormat(String pattern, Object... arguments) {
        log(Log.DEBUG, null, pattern, arguments);
    }


    public static void error(Object message) {

        // A Throwable is logged with its full stack trace; anything else, including null, goes
        // through String.valueOf.
        log(Log.ERROR, null, (message != null && message instanceof Throwable) ? Log.getStackTraceString((Throwable) message) : String.valueOf(message));
    }

    public static void info(Object message) {
        log(Log.INFO, null, String.valueOf(message));
    }

    public static void log(final int priority, Throwable t, String message, Object... args) {
        if (priority < minLevel) {
            return;
        }
        // The frame at index 6 names the caller; a stack of six or fewer frames leaves caller
        // empty, giving the prefix "[] ".
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String caller = "";
        if (stackTrace != null && stackTrace.length > 6) {
            StackTraceElement element = stackTrace[6];
            String className = element.getClassName();
            if (PuffLog.class.getSimpleName().length() >= 3) {
                // Keeps only the text after the last dot, so a.b.Foo becomes Foo; a name without
                // dots stays whole because lastIndexOf returns -1.
                int lastIndexOfDot = className.lastIndexOf('.');
                className = className.substring(lastIndexOfDot + 1);
            }
            caller = new StringBuilder().append(className).append("#").append(element.getMethodName()).toString();
        }

        String log = StringHelper.appendTwoStringsResult(
                StringHelper.newBuilderFromString("["),
                caller,
                "] "
        );
        StringBuilder builder = new StringBuilder(log);
        // Without arguments the message is appended untouched. With arguments, a message
        // containing % uses String.format ("n=%d" with 3 gives "n=3"); otherwise MessageFormat
        // fills {0}-style slots.
        if (args == null || 0 >= args.length) {
            builder.append(message);
        } else {
            if (!TextUtils.isEmpty(message) && message.contains("%"))
                builder.append(String.format(message, args));
            else
                builder.append(MessageFormat.format(message, args));
        }
        if (t != null) {
            builder.append("\n");
            builder.append(Log.getStackTraceString(t));
        }
        if (logger != null) {
            String logMessage = builder.toString();
            // Verbose and info write straight to helper.sink and are skipped when it is null;
            // debug, warn and error go through the helper's throwable-taking methods with no
            // throwable.
            if (priority == Log.VERBOSE) {
                LogHelper helper = PuffLogSink.logger;
                if (logMessage == null) {
                    logMessage = "noMsg";
                }
                app.log.api.LogSink printer = helper.sink;
                if (printer != null) {
                    printer.verbose("puff", logMessage);
                }
            } else if (priority == Log.DEBUG) {
                PuffLogSink.logger.debugWithThrowable("puff", logMessage, null);
            } else if (priority == Log.INFO) {
                LogHelper helper = PuffLogSink.logger;
                if (logMessage == null) {
                    logMessage = "noMsg";
                }
                app.log.api.LogSink printer = helper.sink;
                if (printer != null) {
                    printer.info("puff", logMessage);
                }
            } else if (priority == Log.WARN) {
                PuffLogSink.logger.warnWithThrowable("puff", logMessage, null);
            } else if (priority == Log.ERROR) {
                PuffLogSink.logger.errorWithThrowable("puff", logMessage, null);
            }

        } else {
            android.util.Log.println(priority, "puff", builder.toString());
        }
    }


    public static void warn(Object message) {
        log(Log.WARN, null, String.valueOf(message));
    }


    public static void warnFormat(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

}
