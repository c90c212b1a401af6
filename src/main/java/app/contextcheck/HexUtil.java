/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte, high
 * nibble first.
 */
package app.contextcheck;

public class HexUtil {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static byte[] hexToBytes(String hexString)
    {
        // Uppercasing first lets lowercase digits match the table; halving the length drops an odd
        // trailing character, so "ABC" yields the single byte 0xAB.
        hexString = hexString.toUpperCase();
        int len1 = hexString.length() /2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[len1];
        for (int i=0; i < len1; i++)
        {
            int pos = i * 2;
            d[i]= (byte)(("0123456789ABCDEF".indexOf(hexChars[pos])<<4) | "0123456789ABCDEF".indexOf(hexChars[pos+1]));
        }
        return d;
    }


    /**
     * bytes转换成大写的hex字符串
     */
    public static  String bytesToHex(byte[] bytes) {
        final int length = bytes.length * 2;
        StringBuilder sb = new StringBuilder(length);
        for (byte b : bytes) {
            // Masking with 0xf0 and then shifting unsigned keeps negative bytes in the range
            // 0..15; for example, 0xF3 gives 'F' and then '3'.
            sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b & 0xf]);
        }
        return sb.toString().toUpperCase();
    }




}
