/*
 * Reports memory and storage sizes as two-element string arrays, with the total first and the free
 * or available amount second. Each method fills both slots with placeholder text up front and
 * overwrites them only when its permission gate passes and the reads succeed, so callers always
 * get two entries. Storage sizes are plain kilobyte counts, while memory values keep the text that
 * follows the colon in /proc/meminfo.
 */
package app.contextcheck;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import analytics.permission.RefreshPolicy;

public final class StorageUtil {
    private StorageUtil() {

    }

    /**
     * Takes the first two lines of /proc/meminfo, which in the standard Linux layout are MemTotal
     * and MemFree, and keeps the text after the colon; for example, "MemTotal:  3809036 kB"
     * becomes "3809036 kB".
     */
    public static String[] getMemInfo(Context context) {
        String[] result = {"未知大小", "未知大小"};
        BufferedReader reader = null;
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!hasPermission) {
                return result;
            }
            File file = new File("/proc/meminfo");
            if (file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                String line;
                if ((line = reader.readLine()) != null) {
                    // The split limit of 2 keeps any later colons in the value; a line with no
                    // colon followed by whitespace throws an index exception, which is caught
                    // below, and the slot keeps its placeholder.
                    result[0] = line.split(":\\s+", 2)[1];
                }
                if ((line = reader.readLine()) != null) {
                    result[1] = line.split(":\\s+", 2)[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String[] getInternalStorageSize(Context context) {
        String[] result = new String[]{"未知大小", "未知大小"};
        boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && RefreshPolicy.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            return result;
        }

        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            // The StatFs sizes are widened to long before multiplying, so 2,000,000 blocks of 4096
            // bytes give 8,000,000 KB without overflow.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Bytes are divided by 1024 and rounded down, so both slots hold kilobyte counts.
            long lTotal = totalBlocks * blockSize / 1024;
            long lAvl = availableBlocks * blockSize / 1024;
            result[0] = lTotal + "";
            result[1] = lAvl + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String[] getExternalStorageSize(Context context) {
        String[] result = {"未知大小", "未知大小"};
        boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && RefreshPolicy.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            return result;
        }
        try {
            String string = Environment.getExternalStorageState();
            // Only a mounted external volume is measured; any other state fills both slots with
            // the no-SD-card text, and an exception fills them with the no-permission text.
            if (Environment.MEDIA_MOUNTED.equals(string)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getAbsolutePath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();
                long outBlock = totalBlocks * blockSize / 1024;
                long fixBlock = availableBlocks * blockSize / 1024;

                result[0] = outBlock + "";
                result[1] = fixBlock + "";
            } else {
                result[0] = "没有SD卡";
                result[1] = "没有SD卡";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result[0] = "没有SD卡权限";
            result[1] = "没有SD卡权限";
        }
        return result;
    }
}
