package app.netstat;

/**
 * Told of each pre-connection that NetworkReporter.buildConnections / PreconnectTask tried.
 */
public interface BuildCallback {
    void onBuildResult(boolean isSuccess, String host, Throwable error);
}
