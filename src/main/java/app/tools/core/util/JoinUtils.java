/*
 * Concatenates strings with a separator between them.
 */
package app.tools.core.util;

/** Joins strings with a separator. */
public final class JoinUtils {

    private JoinUtils() {
    }

    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // The separator goes only between items: {"a","b"} with "," gives "a,b", and an empty
            // array gives an empty string.
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
