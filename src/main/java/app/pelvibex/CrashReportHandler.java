/*
 * Wraps the default uncaught exception handler that exists when it is constructed. On a crash it
 * first runs StackTraceUtil.handleUncaught. When the app context exists, it builds a provider
 * "crash" URI carrying the process id, the exception message and the printed stack trace as query
 * parameters, and issues a delete request on that URI. It then hands the exception to the saved
 * handler.
 */
package app.pelvibex;

import android.content.ContentResolver;
import android.net.Uri;

import app.crash.StackTraceUtil;
import activity.session.ProviderUris;
import app.context.TeemoContext;
import logging.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Uncaught exception handler that reports crash details and stack traces, then
 * forwards to previous handler.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler handler;

    public CrashReportHandler() {
        // Captures whatever default handler exists at construction time; null means no delegation
        // later.
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StackTraceUtil.handleUncaught(this, exception);
        TeemoContext applicationContext = TeemoContext.getInstance();
        if (applicationContext != null) {
            String summary = null;
            String detail = null;

            String pid = String.valueOf(android.os.Process.myPid());
            Uri uri = Uri.parse(ProviderUris
                    .buildUri(applicationContext.appContext, "crash"));
            // A null exception leaves summary and detail null, so only the key parameter is sent.
            if (exception != null) {
                summary = exception.getMessage();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    PrintWriter writer = new PrintWriter(stream, true);
                    exception.printStackTrace(writer);
                    writer.flush();
                    // Uses the platform default charset to turn the printed trace back into text.
                    detail = new String(stream.toByteArray());
                    writer.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }

            Uri.Builder uriBuilder = uri.buildUpon().appendQueryParameter("key",
                    pid);
            // Both parts are required, so an exception with a null message sends no stack trace
            // either.
            if (summary != null && detail != null) {
                uriBuilder.appendQueryParameter("summary", summary)
                        .appendQueryParameter("detail", detail);
            }
            uri = uriBuilder.build();

            // Provider errors are caught so that delegation below still runs.
            try {
                ContentResolver resolver =
                        applicationContext.appContext
                                .getContentResolver();
                if (resolver != null) {
                    resolver.delete(uri, null, null);
                } else {
                    LogUtils.error("UncaughtExceptionHandler",
                            "contentResolver is null, abort");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Delegation happens even when the context is missing, so the previous handler still sees
        // every crash.
        if (handler != null) {
            try {
                handler.uncaughtException(thread, exception);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
