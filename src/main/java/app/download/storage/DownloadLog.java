/*
 * Holds the shared download logger and builds a prefix such as "[Thread-12]" from the current
 * thread's id for log lines.
 */
package app.download.storage;

import app.log.LogHelper;
import app.util.StringHelper;

public class DownloadLog {
    public static final LogHelper LOGGER = new LogHelper();

    public static String threadTag() {
        StringBuilder newBuilderFromString = StringHelper.newBuilderFromString("[Thread-");
        newBuilderFromString.append(Thread.currentThread().getId());
        newBuilderFromString.append("]");
        return newBuilderFromString.toString();
    }
}
