package account.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.download.callback.ResponseCallback;
import app.net.HttpResult;
import app.net.RequestSpec;

/**
 * Shared state for the account network callbacks.
 *
 */
public class ServiceCallback {
    /**
     * Handler for post some result back to main thread
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gson instances are thread-safe, so this one is shared by all callbacks.
     */
    public static final Gson gson = new Gson();
    /**
     * Written only by CheckDevicePasswordCallback, which resets it to empty on error or a non-200
     * status.
     */
    public static String devicePassword = "";

    /**
     * A no-op callback for requests whose outcome is ignored.
     */
    public static ResponseCallback emptyCallback = new ResponseCallback() {
        @Override
        public void handleResponse(HttpResult response) {
        }

        @Override
        public void handleFailure(RequestSpec request, Exception exception) {
        }
    };

}
