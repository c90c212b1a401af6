/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when Weibo is not installed. */
package com.sina.weibo.sdk.share;

/** Receives the outcome of a Weibo share. */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
