/*
 * Builds a request signature. It appends the path, each non-null parameter, the app id and the
 * current time in milliseconds into one string, then hashes that with MD5 to lowercase hex. The
 * Context overload passes straight to the three-argument one. The result bundles hash, time and
 * version so the caller can send all three together.
 */
package com.renvozo.secret;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature: sig is the MD5 hex of the path, the parameter values in order, the app id
 * and sigTime; sigTime is the signing time in milliseconds.
 */
public class SigEntity {

    public static final String SIG_VERSION = "1.3";

    public String sig;
    public String sigTime;
    public String sigVersion;

    public static SigEntity generatorSig(String path, String[] params, String appId) {
        SigEntity entity = new SigEntity();
        // The same time string goes into both the hashed text and sigTime, so the receiver can
        // rebuild the exact input.
        entity.sigTime = String.valueOf(System.currentTimeMillis());
        entity.sigVersion = SIG_VERSION;
        // A null path counts as empty and null parameters are skipped, but a null appId is
        // appended by StringBuilder as the text "null".
        StringBuilder builder = new StringBuilder(path == null ? "" : path);
        if (params != null) {
            for (String param : params) {
                if (param != null) {
                    builder.append(param);
                }
            }
        }
        builder.append(appId).append(entity.sigTime);
        entity.sig = md5(builder.toString());
        return entity;
    }

    public static SigEntity generatorSig(String path, String[] params, String appId, Context context) {
        return generatorSig(path, params, appId);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits (a byte of -1 prints as ff), so the
                // 16-byte digest gives a 32-character string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers of generatorSig need no
            // catch.
            throw new IllegalStateException(e);
        }
    }
}
