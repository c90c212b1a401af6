/*
 * Holds a directory path, creating the directory on construction, and offers a SHA-1 hex helper.
 */
package app.net.cache;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class DiskDir {
    public String dirPath;

    public DiskDir(String dirPath) throws IOException {
        this.dirPath = dirPath;

        File f = new File(dirPath);
        if (!f.exists()) {
            // Throws IOException if the directories cannot be created, or if the path exists but
            // is not a directory.
            if (!f.mkdirs()) {
                throw new IOException("mkdir failed");
            }
        } else if(!f.isDirectory()) {
            throw new IOException("does not mkdir");
        }
    }

    public static String sha1(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bt = md.digest(src.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bt.length; i++) {
                // Adding 256 forces three hex digits, and dropping the first keeps two: 0x05 gives
                // 261, then "105", then "05".
                int v = (bt[i] & 0xFF) + 256;
                stringBuffer.append(Integer.toString(v, 16).substring(1));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
