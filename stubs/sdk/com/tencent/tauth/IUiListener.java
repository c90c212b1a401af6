/* Stand-in for the QQ SDK (com.tencent.tauth), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when QQ is not installed. */
package com.tencent.tauth;

/** Receives the outcome of a QQ login or share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
