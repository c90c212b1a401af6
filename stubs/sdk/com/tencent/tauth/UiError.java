/* Stand-in for the QQ SDK (com.tencent.tauth), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when QQ is not installed. */
package com.tencent.tauth;

/** An error reported to an IUiListener. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
