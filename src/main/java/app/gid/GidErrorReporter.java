package app.gid;

import logging.LogUtils;

/**
 * Reports why a gid refresh did not happen or failed: the code, the kind (1 server, 2 local),
 * the retry count and details.
 */
public class GidErrorReporter {

    public static void reportGidFail(int code, int type, int retryCount, String info) {
        LogUtils.errorFormat("GidHelper", "gid fail code:%s type:%s retry:%s %s", code, type, retryCount, info);
    }
}
