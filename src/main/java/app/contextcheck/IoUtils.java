package app.contextcheck;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers for streams, readers and writers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes each one that is not null; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing more can be done with a stream that fails to close
                }
            }
        }
    }
}
