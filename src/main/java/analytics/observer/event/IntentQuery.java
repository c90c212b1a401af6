package analytics.observer.event;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import logging.LogUtils;
import app.util.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class IntentQuery {

    public final int flags;
    @Nullable public final String name;
    public String intentUri;

    public EventSpec.Rule[] pathParams = null;
    public EventSpec.Rule[] queryParams = null;

    public IntentQuery(int flags, @Nullable String name, Intent intent) {
        this.flags = flags;
        this.name = name;
        this.intentUri = toQueryString(intent);
    }

    // Encodes the intent's action, data and categories as a URL query string.
    public static String toQueryString(Intent intent) {
        if (intent == null) {
            return "";
        }
        String action = intent.getAction();
        final Uri data = intent.getData();
        String dataStr = null;
        if (data != null) {
            dataStr = intent.getData().toString();
        }
        String categories = null;
        Set<String> categorySet = intent.getCategories();
        if (categorySet != null && categorySet.size() > 0) {
            String[] elements = categorySet.toArray(new String[categorySet.size()]);
            if (elements != null) {
                StringBuilder builder = new StringBuilder(Math.max(16, elements.length * 2));
                char separator = "=".charAt(0);
                for (int i = 0; i < elements.length; i++) {
                    if (i != 0) {
                        if (separator != '\u0000') {
                            builder.append(separator);
                        } else {
                            builder.append("=");
                        }
                    }
                    builder.append(elements[i]);
                }
                categories = builder.toString();
            }
        }

        final HashMap<String, String> map = StringHelper.mapOfTwoPairs(
                "action", action,
                "data", dataStr
        );
        map.put("categories", categories);
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String val = map.get(key);
            if (TextUtils.isEmpty(val)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(val, "UTF-8"));
            } catch (UnsupportedEncodingException ex) {

                LogUtils.error("StringUtil", "This method requires UTF-8 encoding support");
            }
        }
        return sb.toString();
    }
}
