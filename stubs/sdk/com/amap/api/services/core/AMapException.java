/* Stand-in for the AMap search SDK (com.amap.api.services), a service this machine cannot reach. Written from the app's call sites; a search throws AMapException as the SDK does when its service is not available. */
package com.amap.api.services.core;

/** A search failed. */
public class AMapException extends Exception {
    private final String errorMessage;

    public AMapException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
