package app.tools.lang.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** URL-safe Base64 without line breaks, as upload tokens and mkfile paths use it. */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
