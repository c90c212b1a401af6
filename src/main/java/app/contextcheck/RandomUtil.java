/*
 * Builds random strings from 62 ASCII digits and letters.
 */
package app.contextcheck;

import java.util.Random;

public final class RandomUtil
{
    public final static byte[] ALPHANUMERIC_BYTES = ("0123456789abcdefghijklmnopqrstuvwxyz" +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ").getBytes();

    public static String randomAlphanumeric(int count)
    {
        // A zero or negative count gives an empty string.
        if (count <= 0)
            return "";

        final StringBuilder stringBuilder = new StringBuilder();
        // Each call uses a new java.util.Random, and each character is an index drawn uniformly
        // over the 62 bytes; for example, index 10 yields 'a'.
        final Random random = new Random();
        final int alphenumericBytesLength = ALPHANUMERIC_BYTES.length;
        for (int i = 0; i < count; i++)
        {
            final int alphanumericByte = ALPHANUMERIC_BYTES[random.nextInt(alphenumericBytesLength)];
            stringBuilder.append((char) alphanumericByte);
        }

        return stringBuilder.toString();
    }
}
