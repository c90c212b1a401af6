/* Stand-in for the China Telecom one-click login SDK (cn.com.chinatelecom.account.api), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when no China Telecom network is available. */
package cn.com.chinatelecom.account.api;

/** Receives the JSON text of a result. */
public interface ResultListener {
    void onResult(String result);
}
