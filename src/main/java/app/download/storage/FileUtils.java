/*
 * Helpers for download target files. getOrCreateFile returns an existing path or creates an empty
 * file, first creating its parent directory; deleteFile removes a file if present; isValidPath
 * returns false for an empty path and otherwise whatever StringHelper.fileExists reports.
 */
package app.download.storage;

import android.os.Environment;
import android.text.TextUtils;

import app.util.StringHelper;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static final String TAG = "a";

    /**
     * Returns null for an empty path or when the file cannot be created.
     */
    public static File getOrCreateFile(String str) {
        File file;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file2 = new File(str);
        if (file2.exists()) {
            return file2;
        }
        if (file2.isDirectory()) {
            file2.mkdirs();
            return file2;
        }
        // The target directory starts as the external storage root and is replaced by the path's
        // parent once that parent exists. Example: for /a/b/c.bin, /a/b/ is created if missing and
        // then used.
        String str2 = Environment.getExternalStorageDirectory().getPath() + "/";
        if (!TextUtils.isEmpty(str)) {
            String parent = new File(str).getParent();
            if (!TextUtils.isEmpty(parent)) {
                String concatTwo = StringHelper.concatTwo(parent, "/");
                if (!isValidPath(concatTwo) && !TextUtils.isEmpty(concatTwo)) {
                    File file3 = new File(concatTwo);
                    if (!file3.exists()) {
                        file3.mkdirs();
                    }
                }
                file = new File(concatTwo);
                try {
                    if (file.exists() && !file.getPath().equals("") && !file.getPath().equals("/")) {
                        str2 = concatTwo;
                    }
                } catch (Exception e) {
                }
            }
        }
        // If the chosen directory exists the file is created at once; otherwise the directory is
        // created first, and null is returned if that fails. createNewFile errors are logged and
        // also give null.
        if (StringHelper.fileExists(str2)) {
            try {
                file2.createNewFile();
                return file2;
            } catch (IOException e2) {
                DownloadLog.LOGGER.errorWithThrowable(DownloadLog.LOGGER.tag, TAG, e2);
                return null;
            }
        } else if (new File(str2).mkdirs()) {
            try {
                file2.createNewFile();
                return file2;
            } catch (IOException e3) {
                DownloadLog.LOGGER.errorWithThrowable(DownloadLog.LOGGER.tag, TAG, e3);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Null, empty or absent paths are ignored; the debug line is logged whether or not delete
     * succeeds.
     */
    public static void deleteFile(String str) {
        if (str != null && str.length() > 0) {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
                DownloadLog.LOGGER.debugWithThrowable(TAG, "delete : " + str, (Throwable) null);
            }
        }
    }

    public static boolean isValidPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return StringHelper.fileExists(str);
    }
}
