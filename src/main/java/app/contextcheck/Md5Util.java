/*
 * Computes MD5 digests and renders them as uppercase hex through HexUtil.
 */
package app.contextcheck;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 返回字符串的md5
     */
    public static String md5Hex(String str) {
        // Null or empty input returns null, while a missing MD5 provider returns an empty string,
        // so callers can tell the two cases apart.
        if(str == null || str.length() ==0) {
            return null;
        }
        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // charset.
        final byte[] digest = md5Digest(str.getBytes());
        if (null != digest) {
            return HexUtil.bytesToHex(digest);
        }
        return "";


    }

    /**
     * 返回byte[]大小为16位的md5
     */
    public static byte[] md5Digest(byte[] data) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            return md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when MD5 is unavailable; otherwise the 16-byte digest has already been
        // returned.
        return null;
    }

}
