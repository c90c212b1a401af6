// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The keys of the analytics channels and the framing of their binary bodies. The key pair was made
 * for this replacement: the app's {@code teemo_rsa_key} must hold {@link #RSA_PUBLIC_KEY} and its
 * {@code teemo_ab_aes_key} must hold {@link #AB_AES_KEY_HEX} for the server to read the bodies.
 */
public final class Crypto {

    /** X.509 public key, Base64; goes into the app's teemo_rsa_key. */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrZvClNt++3CXm0YKejn3AgdZDqpltn44g/95U988UK5e1fvuxfi9gj/BgviMA"
            + "6vbxdBNFVrckB9UOyGAV7YyM9nbocD/taUoXitj1JR9QjC6SfPA/SLpzB+EOF077qifVxGdgPCJVQoBxR/BcIB5B22QX6BzzvpKN"
            + "hLuR2H96sQIDAQAB";

    private static final String RSA_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKtm8KU2377cJebRgp6OfcCB1kOqmW2fjiD/3lT3zxQrl7V++7F+"
            + "L2CP8GC+IwDq9vF0E0VWtyQH1Q7IYBXtjIz2duhwP+1pSheK2PUlH1CMLpJ88D9IunMH4Q4XTvuqJ9XEZ2A8IlVCgHFH8FwgHkHb"
            + "ZBfoHPO+ko2Eu5HYf3qxAgMBAAECgYB1ChrCxiCshElBPsjxmh0WadI0bHbOG0iDEhTwcjKt9EJoxaf6gE67oi4i8VKXmto67+cE"
            + "zvzJlquOp5atAoOY09HUdlEjL9qKh1c17buYD6ZBPWnhsG1dvvMkTfX6DTeWYh37tGK1pEnXcONfqC0VmAoppKtsJx9uJmlTq8oT"
            + "HQJBANMPtOsibEqStWl0BLwFvrTYXQu8r7rOWfiTEF/15QiavKH4k8bsPBN9A3C4D+lPujwbnYeQpHXSgAZWDWrpxFcCQQDP5Yg3"
            + "rbXtJj7IrQcgjIlflMN2V+5u/Dkdq2lsB5xTItMAmXO5cwWhfu/njZltRI6sx3446PpQWAANJmQA3JQ3AkEAprpipdi0iRhp3Jr8"
            + "3nb/VqcQoaP1gfFem4G5TsTVn710w9K1ElAtiQuZeyK71wfXS4JZJ+04LacS4W56/Pkb0wJAcht217ClsSOTxEuMJOZeJDMf0Z3T"
            + "xeD0bH9/3oaS2+K6U5LmPLyQM6LbhIlo09uUP+tDMXNWqLCUXqNaskpfowJAMVU/+HTxg7becEo0CGv8Nnp7/G/QF+WNiTaVEZJz"
            + "8VAOI/AzluCMc/soJT4zSwus04AOe8gYpItYDR+4SYkhvA==";

    /** AES-128 key of the A/B channel ("AES" = AES/ECB/PKCS5Padding), hex; goes into teemo_ab_aes_key. */
    public static final String AB_AES_KEY_HEX = "9d40bc4c70bf15a89a7c9b6a4fc2c95a";

    private final PrivateKey privateKey;

    Crypto() {
        try {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A framed body taken apart: the session key found in its header and the decrypted payload. */
    public static final class Frame {
        public byte[] sessionKey;
        public String aesMode;
        public byte[] payload;
    }

    /**
     * Reads a gid ("refresh_gid") or event ("plain") frame: prefix, header ending in the
     * RSA-encrypted session key, AES body. {@code prefixLength} is 7 for gid and 8 for events;
     * {@code headerFixed} the fixed header bytes before the RSA block (34 and 40).
     */
    public Frame open(byte[] data, int prefixLength, int headerFixed, boolean headerLengthIncludesPrefix) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.position(prefixLength - 2);
        int headerLength = buffer.getShort() & 0xffff;
        if (headerLengthIncludesPrefix) {
            headerLength -= prefixLength;
        }
        int rsaStart = prefixLength + headerFixed;
        int bodyStart = prefixLength + headerLength;
        byte[] rsaBlock = slice(data, rsaStart, bodyStart);
        byte[] body = slice(data, bodyStart, data.length);
        Frame frame = new Frame();
        frame.sessionKey = rsaDecrypt(rsaBlock);
        for (String mode : new String[]{"AES/ECB/PKCS5Padding", "AES/CBC/PKCS5Padding#zero", "AES/CBC/PKCS5Padding#key"}) {
            try {
                frame.payload = aes(Cipher.DECRYPT_MODE, mode, frame.sessionKey, body);
                frame.aesMode = mode;
                return frame;
            } catch (Exception ignored) {
                // try the next mode
            }
        }
        throw new IllegalArgumentException("cannot decrypt body");
    }

    public byte[] rsaDecrypt(byte[] block) throws Exception {
        Exception last = null;
        for (String mode : new String[]{"RSA/ECB/PKCS1Padding", "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"}) {
            try {
                Cipher cipher = Cipher.getInstance(mode);
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                return cipher.doFinal(block);
            } catch (Exception e) {
                last = e;
            }
        }
        throw last;
    }

    /** AES with one of the modes above ("#zero": zero IV, "#key": the key as IV). */
    public static byte[] aes(int direction, String mode, byte[] key, byte[] data) throws Exception {
        String[] parts = mode.split("#");
        Cipher cipher = Cipher.getInstance(parts[0]);
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        if (parts.length == 1) {
            cipher.init(direction, spec);
        } else {
            byte[] iv = "key".equals(parts[1]) ? slice(key, 0, 16) : new byte[16];
            cipher.init(direction, spec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }

    public static byte[] gunzipIfNeeded(byte[] data) throws IOException {
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static byte[] hex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] slice(byte[] data, int from, int to) {
        byte[] out = new byte[Math.max(0, to - from)];
        System.arraycopy(data, from, out, 0, out.length);
        return out;
    }
}
