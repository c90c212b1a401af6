/*
 * Clears files out of a directory tree, either all of them or only those unchanged for two days,
 * while keeping every directory.
 */
package sdk.util;

import java.io.File;
import java.util.Date;

public class FileUtil {

    public static void deleteFiles(File file, boolean needExpire) {
        // A missing path or a plain file is ignored.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File subFile : files) {
                if (subFile.isFile()) {
                    if (needExpire) {
                        // files older than two days count as expired
                        if (isFileExpire(subFile, 172800000L) && !subFile.delete()) {
                            Logger.logDebug("FileUtil", "delete failed:" + subFile.getAbsolutePath());
                        }
                    } else if (!subFile.delete()) {
                        Logger.logDebug("FileUtil", "delete failed:" + subFile.getAbsolutePath());
                    }
                } else if (subFile.isDirectory()) {
                    // The same expiry rule applies at every depth.
                    deleteFiles(subFile, needExpire);
                }
            }
        }
    }

    /**
     * Expired means strictly older: a file changed exactly expireTime ago is kept, and a file
     * whose lastModified reads 0 counts as expired.
     */
    private static boolean isFileExpire(File file, long expireTime) {
        long lastModified = file.lastModified();
        long currentTime = new Date().getTime();
        boolean expire = lastModified + expireTime < currentTime;
        return expire;
    }
}
