/*
 * Checks a downloaded APK against an expected MD5, then opens it on a match or deletes it
 * otherwise, and builds download file names and Downloads-directory paths. Three static concurrent
 * maps hold per-download state that DownloadProgressTask updates on each poll and clears when a
 * download ends. That task's success branch is what calls verifyApk.
 */
package app.download;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.util.StringHelper;
import io.storage.FileUtils;
import app.webh5.modular.WebUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadApkHelper {

    /**
     * id path
     */
    public static ConcurrentHashMap<Long, String> pathsById = new ConcurrentHashMap<>();

    /**
     * id downloadUrl
     */
    public static ConcurrentHashMap<Long, String> urlsById = new ConcurrentHashMap<>();

    /**
     * downloadUrl progress
     */
    public static ConcurrentHashMap<String, Integer> progressByUrl = new ConcurrentHashMap<>();

    /**
     * A null or empty md5 skips hashing and opens the file. Otherwise the lowercase hex digest
     * must equal md5 exactly, since TextUtils.equals is case-sensitive, or the file is deleted.
     */
    public static void verifyApk(String url, String md5, String apkPath) {
        boolean isApkLegal = true;
        if (!TextUtils.isEmpty(md5)) {
            // 校验md5
            final File file = new File(apkPath);
            FileInputStream in = null;
            String md5ByFile = null;
            try {
                in = new FileInputStream(file);
                // Any exception from here on leaves md5ByFile null, so the comparison fails and
                // the file is deleted.
                MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(byteBuffer);
                // Signum 1 keeps the number positive, but toString(16) drops leading zeros. For
                // example, a digest whose first byte is 0x0a gives 31 characters, and the loop
                // pads one 0 back to reach 32.
                BigInteger bigInt = new BigInteger(1, messageDigest.digest());
                md5ByFile = bigInt.toString(16);
                while (md5ByFile.length() < 32) {
                    md5ByFile = "0" + md5ByFile;
                }
            } catch (Exception e) {
                WebUtils.logVerbose("MTWebView", e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        WebUtils.logVerbose("MTWebView", e.getMessage());
                    }
                }
            }
            isApkLegal = TextUtils.equals(md5, md5ByFile);
            WebUtils.logVerbose(WEB_UTILS_TAG,
                    "md5 = " + md5 + " md5ByFile = " + md5ByFile + " isApkLegal = " + isApkLegal);
        }

        if (isApkLegal) {
            WebUtils.openFile(apkPath);
        } else {
            WebUtils.logDebug(WEB_UTILS_TAG, "apk error url=" + url);
            FileUtils.deleteFileByPath(apkPath);
        }


    }

    public static String fileNameFromUrl(String url) {
        final String fileName = URLUtil.guessFileName(url, null, null);
        if (fileName == null) {
            // A null guess falls back to the url's hash in hex plus ".apk", and calling hashCode
            // needs a non-null url.
            return Integer.toHexString(url.hashCode()) + ".apk";
        } else {
            return fileName;
        }
    }

    @NonNull
    public static String downloadFilePath(String fileName) {
        return StringHelper.appendTwoStringsResult(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()), File.separator, fileName);
    }

    /**
     * Also used as the log tag by DownloadProgressTask.
     */
    static final String WEB_UTILS_TAG = "DownloadApkHelper";
}
