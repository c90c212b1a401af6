/*
 * Base class whose callback methods all do nothing by default, so a subclass overrides only the
 * events it needs. NOOP is a shared instance that ignores every event, and PahoConnection reports
 * errors, parse failures and delivered topics through it.
 */
package app.push.listener;

public abstract class PushListener {
    public static final PushListener NOOP = new PushListener() {
    };

    public void onStart(String message, int type) {
    }


    public void onError(String message, int type, Throwable e) {
    }


    public void onWarning(String message, int type, Throwable e) {
    }


    public void onStop(String message, int type) {
    }


    public void onStatus(String message, int type) {
    }


    public void onTopic(String deviceId, String pushId) {
    }


    public void onFailure(String pushId, Throwable error) {
    }

    public void onFailureDetail(String pushId, Throwable error) {
    }
}
