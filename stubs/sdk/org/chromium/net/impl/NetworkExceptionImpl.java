/* Stand-in for Cronet's implementation classes (org.chromium.net.impl), whose native engine is not used on this machine; the Cronet API comes from the served cronet-api. Written from the app's call sites. */
package org.chromium.net.impl;

import org.chromium.net.NetworkException;

/** A network error of a Cronet request. */
public class NetworkExceptionImpl extends NetworkException {
    private final int errorCode;
    private final int cronetInternalErrorCode;

    public NetworkExceptionImpl(String message, int errorCode, int cronetInternalErrorCode) {
        super(message, null);
        this.errorCode = errorCode;
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }

    @Override
    public boolean immediatelyRetryable() {
        return errorCode == ERROR_NETWORK_CHANGED || errorCode == ERROR_TIMED_OUT
                || errorCode == ERROR_CONNECTION_RESET;
    }
}
