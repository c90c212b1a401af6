/*
 * Receives an outcome as a numeric status code plus message text.
 */
package app.account.flow;

public interface ResultCallback {
    void onResult(int statusCode, String msg);
}
