/*
 * Handles two page commands that share one private preferences file, with the URI host choosing
 * between a write and a read. Parameters are parsed into Model and acted on in the callback. A
 * write answers with the plain handler script, and a read posts back an object holding the key and
 * its stored value.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONObject;

import app.webview.script.BaseScriptHandler;
import app.webview.script.ImageScripts;

/**
 * mtcommand://localstorageset stores a value under a key for the page; mtcommand://localstorageget
 * answers the handler with the stored value ("" when there is none).
 */
public class MTCommandStorageScript extends BaseScriptHandler {
    public static final String PREFS_NAME = "mtcommand_localstorage";

    public MTCommandStorageScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        dispatchParams(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModelParsed(@NonNull Model model) {
                Activity activity = getActivity();
                // With no activity there are no preferences to open, and with no key there is
                // nothing to address. In both cases the page gets no answer at all.
                if (activity == null || model.key == null) {
                    return;
                }
                SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String command = uri == null ? null : uri.getHost();
                // Any other host, including a missing URI, is treated as a read. The match ignores
                // case, so "LocalStorageSet" also writes.
                if ("localstorageset".equalsIgnoreCase(command)) {
                    // apply() writes to disk asynchronously, and a null value removes the key, so
                    // a later read returns "".
                    prefs.edit().putString(model.key, model.value).apply();
                    loadUrlOnUiThread(buildHandlerScript());
                } else {
                    String value = prefs.getString(model.key, "");
                    // Both parts go through JSONObject.quote, so quotes or backslashes in them
                    // stay inside string literals. For example, key a with stored b posts
                    // {key:"a", value:"b"}.
                    loadUrlOnUiThread(ImageScripts.buildPostMessageScript(getHandlerId(),
                            "{key:" + JSONObject.quote(model.key) + ", value:" + JSONObject.quote(value) + "}"));
                }
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    public static class Model implements UnProguard {
        public String key;
        public String value;
    }
}
