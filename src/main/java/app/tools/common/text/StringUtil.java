package app.tools.common.text;

/** Text helpers for header values. */
public final class StringUtil {

    private StringUtil() {
    }

    /** Drops the characters an HTTP header value cannot carry (controls and non-ASCII). */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
