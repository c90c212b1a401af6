/*
 * Posts at most one plugin error report per process. The static flag is set before posting, so
 * later calls return at once.
 */
package net.welrolor;

import app.network.metric.NetworkReporter;

public class ErrorReport {
    public String errorType;
    public String message;
    public String detail;
    public int code;
    public static boolean reported;

    public static void report(Throwable e) {
        if (reported) {
            return;
        }
        reported = true;
        ErrorReport errorReport = new ErrorReport();
        errorReport.code = 1;
        // A null throwable still posts code 1, with type and message left null.
        if (e != null) {
            errorReport.errorType = e.getClass().getSimpleName();
            errorReport.message = e.getMessage();
        }

        NetworkReporter.postPluginInfo(errorReport);
    }
}
