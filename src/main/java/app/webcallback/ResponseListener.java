/*
 * Callback receiving a string map of output and an app-info flag.
 */
package app.webcallback;

import java.util.Map;

public interface ResponseListener {
    void onResponse(Map<String, String> output, final boolean isAppInfo);
}
