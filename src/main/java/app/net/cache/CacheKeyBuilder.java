/*
 * Builds cache keys of the form prefix_digest for files. The older static scheme hashes the file
 * contents with MD5 and keeps the first ten hex characters. The newer instance method hashes only
 * the absolute path, modification time and length, so the file is never read. Both render digests
 * through the shared lowercase hex encoder.
 */
package app.net.cache;

import android.text.TextUtils;

import app.log.PuffLog;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class CacheKeyBuilder {
    public final String keyPrefix;

    public CacheKeyBuilder(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    /**
     * Encodes each byte as two lowercase hex digits, padding single digits with a leading zero:
     * 0x0A gives "a", then "0a", and -1 masked to 255 gives "ff". A null or empty array returns
     * null, not an empty string.
     */
    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder("");
        if (buffer != null && buffer.length > 0) {
            int len = buffer.length;
            for (int i = 0; i < len; i++) {
                String hex = Integer.toHexString(0xFF & buffer[i]);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Streams the file through MD5 in 1 KB chunks and returns the 32-character hex digest. It
     * returns null if the path is not a regular file, or if digest setup or reading throws.
     */
    public static String md5(final File file) {
        if (!file.isFile()) {
            return null;
        }
        final byte[] buffer = new byte[1024];
        int len;
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases the stream even when a read throws partway through
                // the file.
                in.close();
            }
        } catch (final Exception e) {
            PuffLog.debug(e);
            return null;
        }

        return toHex(digest.digest());
    }

    /**
     * 旧缓存路径生成规则
     */
    public static String buildOldKey(File file, String keyPrefix) {
        String digest = md5(file);
        // A null digest skips the cut and is formatted as "null", giving prefix_null.
        if (!TextUtils.isEmpty(digest)) {
            digest = digest.substring(0, 10);
        }

        final String key = String.format("%s_%s", keyPrefix, digest);

        PuffLog.debugFormat("oldGen(), md5： [%s]", digest);

        return key;
    }

    /**
     * <pre>
     * 新缓存路径生成规则
     * 针对文件路径、修改时间和大小进行md5计算，无需读取文件
     * </pre>
     */
    public String buildKey(String key, final File file) {
        String digestStr = null;
        if (file.isFile()) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                StringBuilder sbKeyStr = new StringBuilder();
                // The path, lastModified milliseconds and length are joined with "/", so touching,
                // resizing or moving the file changes the key. If the file is missing or hashing
                // throws, digestStr stays null and the key ends in "null".
                sbKeyStr.append(file.getAbsolutePath())
                        .append("/")
                        .append(file.lastModified())
                        .append("/")
                        .append(file.length());
                String tmpKeyStr = sbKeyStr.toString();
                byte[] keyBytes = tmpKeyStr.getBytes();
                digest.update(keyBytes, 0, keyBytes.length);
                PuffLog.debugFormat("gen keyStr[%s]", tmpKeyStr);
                digestStr = toHex(digest.digest());
                PuffLog.debugFormat("gen digestStr[%s]", digestStr);
            } catch (Exception e) {
                PuffLog.debug(e);
            }
        }
        PuffLog.debugFormat("================= md5 new ================ ： [%s]", digestStr);
        final String tempKey = String.format("%s_%s", keyPrefix, digestStr);
        PuffLog.debugFormat("gen key[%s], file[%s], hashkey[%s]", key, file.getAbsolutePath(), tempKey);
        return tempKey;
    }
}
