package com.renvozo.secret;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Encoder the account SDK uses for values it stores or hands to sibling apps (SSO token and
 * client id): Base64 of the UTF-8 text, gzip-compressed first when asked.
 */
public class MtSecret {

    private static volatile boolean loaded;

    /** Prepares the encoder; InitTask calls it once at start. */
    public static void loadMtSecretLibrary(Context context) {
        loaded = true;
    }

    public static String ToolMtEncode(String value, boolean compress) throws IOException {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        if (compress) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(data);
            }
            data = out.toByteArray();
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
