/*
 * Converts byte arrays to ints and hex strings to byte arrays.
 */
package app.abtest.util;

import android.text.TextUtils;

public class BytesUtil {
    /**
     * byte[] to int
     */
    public static int bytesToInt(byte[] bytes, boolean bigEndian ) {
        int addr = 0;
        // Big-endian shifts each byte in, so {0x01, 0x02} gives 258. Past four bytes, the earliest
        // bytes shift out of the int.
        if (bigEndian) {
            for (byte aByte : bytes) {
                addr = (addr << 8) + (aByte & 255);
            }
        } else {
            // Little-endian reads at most the first four bytes, so {0x01, 0x02} gives 513.
            for (int i = 0; i < bytes.length && i < 4; i++) {
                addr += (bytes[i] & 0xFF) << (i * 8);
            }
        }
        return addr;
    }

    /**
     * hex to byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        if (TextUtils.isEmpty(hexString) || len % 2 != 0) {
            return null;
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of hex digits becomes one byte, high digit first.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }
}
