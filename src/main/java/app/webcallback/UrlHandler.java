/*
 * Callback handling a url with its context, parameter map and query.
 */
package app.webcallback;

import android.content.Context;

import java.util.HashMap;

public interface UrlHandler {
    void handleUrl(Context context, String url, HashMap<String, String> paramsMap, String query);
}
