/*
 * Carries the arguments of one request attempt, so that a failure can reissue requestWithRetry
 * with one fewer retry or end the request.
 */
package com.renvozo.library.abtesting;

import android.content.Context;

import app.abtest.ABTestingCallback;
import app.abtest.ABTestingRequestBuilder;
import logging.LogUtils;

public final class RetryCallback implements ABTestingCallback {
    /**
     * Retries left for this attempt; at 0, a failure ends the request.
     */
    public final int                  retryCount;
    public final ABTestingRequestBuilder requestBuilder;
    public final Context              context;
    public final boolean              forceRefresh;

    public RetryCallback(int retryCount, ABTestingRequestBuilder requestBuilder, Context context, boolean forceRefresh) {
        this.retryCount = retryCount;
        this.requestBuilder = requestBuilder;
        this.context = context;
        this.forceRefresh = forceRefresh;
    }

    public void handleException(final Exception e) {
        LogUtils.error("ABTestingManager", e.toString());
        // For example, with a count of 1 the request is retried with 0, and if that attempt also
        // fails, the request ends.
        if (retryCount > 0) {
            ABTestingManager.requestWithRetry(requestBuilder, context, forceRefresh, retryCount - 1);
            LogUtils.debug("ABTestingManager", "handleException: retry : " + retryCount);
        } else {
            finishRequest(false);
            LogUtils.debug("ABTestingManager", "handleException: retry failed");
        }
    }

    /**
     * Clears requestStarted so that a later requestABTestingCode can run, then reads the codes
     * without updating the access time.
     */
    public final void finishRequest(final boolean success) {
        ABTestingManager.requestStarted = false;
        ABTestingManager.getCodeString(this.context, false);
    }
}
