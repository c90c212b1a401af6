/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when Weibo is not installed. */
package com.sina.weibo.sdk.auth;

/** Why a Weibo authorization failed. */
public class WbConnectErrorMessage {
    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
