/* Stand-in for the China Unicom one-click login SDK (com.unicom.xiaowo.account.shield), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when no China Unicom network is available. */
package com.unicom.xiaowo.account.shield;

/** Receives the JSON text of a result. */
public interface ResultListener {
    void onResult(String result);
}
