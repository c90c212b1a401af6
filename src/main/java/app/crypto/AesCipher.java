package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES ("AES/ECB/PKCS5Padding") of the analytics, gid and migration bodies under a session key.
 */
public class AesCipher {

    /** Returns null when the key or data can't be used. */
    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
