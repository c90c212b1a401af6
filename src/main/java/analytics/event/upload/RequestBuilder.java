/*
 * Builds an upload payload: the content is gzip-compressed, AES-encrypted with a per-instance
 * random session key, signed with an MD5 digest over timestamp, ciphertext and salt, and prefixed
 * by a binary header carrying the RSA-encrypted session key. The constructor reads configuration
 * from the context once, and buildRequest then uses only the final fields, so one instance serves
 * many requests with the same session key. Each failing step logs under "DataSecurity" and makes
 * buildRequest return null instead of throwing. The result is an 8-byte prefix, then the header,
 * then the ciphertext.
 */
package analytics.event.upload;

import app.context.TeemoContext;
import logging.LogUtils;
import app.crypto.AesCipher;
import app.crypto.RsaCipher;
import app.contextcheck.HexUtil;
import app.contextcheck.Md5Util;
import app.contextcheck.RandomUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

public class RequestBuilder {

    public final short appId;
    public final byte version;
    public final String appKey; // hex, must decode to 8 bytes
    public final String publicKey;
    /**
     * Generated once per instance and reused by every buildRequest call, so each new
     * RequestBuilder gets a different key.
     */
    public final byte[] sessionKey = newSessionKey();
    public final String salt;

    public RequestBuilder(TeemoContext context) {
        version = 0xa;
        appKey = context.config.appKey;
        publicKey = context.config.rsaKey;
        appId = context.config.etVersion;
        salt = context.config.appPassword;
    }

    /**
     * Fills 16 bytes from SecureRandom, giving a 128-bit AES key.
     */
    private static byte[] newSessionKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public byte[] buildRequest(byte[] content) {
        byte[] requestData = null;
        ByteArrayOutputStream os = null;
        GZIPOutputStream gz = null;
        try {
            os = new ByteArrayOutputStream();
            // finish() must run before toByteArray so the gzip trailer is in the bytes taken; both
            // streams are closed in finally whether or not writing failed.
            gz = new GZIPOutputStream(os);
            gz.write(content);
            gz.finish();
            requestData = os.toByteArray();
        } catch (Exception e) {
            LogUtils.error("DataSecurity", "Failed processGzip:" + e.getMessage());
        } finally {
            if (null != gz) {
                try {
                    gz.close();
                } catch (Exception ignored) {
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (requestData == null) {
            LogUtils.error("DataSecurity", "Failed call processGzip, data isnull.");
            return null;
        }

        byte[] aesEncrypted = AesCipher.encrypt(sessionKey, requestData);
        if (aesEncrypted == null) {
            LogUtils.error("DataSecurity", "Failed call encryptWithAes, data isnull.");
            return null;
        }

        // One timestamp feeds both the signed buffer and the header, so both must come from this
        // single read.
        long time = System.currentTimeMillis();
        byte[] bodySign;
        {
            byte[] originData = aesEncrypted;
            String secretSalt = salt;
            // The salt becomes bytes in the platform default charset; the local name shadows the
            // field inside this block only.
            byte[] salt = secretSalt.getBytes();
            // Layout is 8 timestamp bytes, then ciphertext, then salt; e.g. a 100-byte ciphertext
            // and 6-byte salt give a 114-byte buffer.
            ByteBuffer buffer = ByteBuffer.allocate(8 + originData.length + salt.length);
            buffer.putLong(time);
            buffer.put(originData);
            buffer.put(salt);
            bodySign = Md5Util.md5Digest(buffer.array());
        }
        if (bodySign == null) {
            LogUtils.error("DataSecurity", "Failed call buildRequestData, bodySign isnull.");
            return null;
        }

        byte[] header;
        {
            short appId = this.appId;
            byte version = this.version;
            String appKey = this.appKey;
            String publicKey = this.publicKey;
            byte[] sessionKey = this.sessionKey;

            byte[] aesKey = null;
            boolean keyEncrypted = false;
            try {
                // Only the session key is RSA-encrypted; any exception leaves keyEncrypted false,
                // so header becomes null and the request is abandoned.
                aesKey = RsaCipher.encryptByPublicKey(publicKey, sessionKey);
                keyEncrypted = true;
            } catch (Exception e) {
                LogUtils.error("DataSecurity", "Failed call generateHeader, RsaCipher.encryptByPublicKey:"
                        + e.getMessage());
            }
            if (!keyEncrypted) {
                header = null;
            } else {
                // 40 fixed bytes for the indexed fields below plus the RSA output; a 128-byte RSA
                // output gives a 168-byte header.
                int headerSize = 32 + 4 + 4 + aesKey.length;
                header = new byte[headerSize];
                ByteBuffer buffer = ByteBuffer.wrap(header);
                buffer.putShort(appId); // len=2, index[0]
                buffer.put(version); // len=1, index[2]
                buffer.put((byte) 0x2c); // len=1, index[3]
                buffer.putInt(0); // len=4, index[4] 0
                byte[] appKeyBuff = HexUtil.hexToBytes(appKey);
                if (appKeyBuff.length != 8) {
                    header = null;
                    LogUtils.error("DataSecurity", "Failed call generateHeader, appKey hex byte len:"
                            + appKeyBuff.length);
                } else {
                    buffer.put(appKeyBuff); // len=8, index[8]
                    buffer.putLong(time); // len=8, index[16]
                    // The slot is 16 bytes, so a digest of any other length would shift aesKey or
                    // overflow the buffer.
                    buffer.put(bodySign); // len=16, index[24]
                    buffer.put(aesKey); // index[40] RsaCipher data
                }
            }
        }

        if (header == null) {
            LogUtils.error("DataSecurity", "Failed call buildRequestData, header isnull.");
            return null;
        }

        // header length (truncated to short) plus the 8-byte prefix
        int headerSize = (short) header.length + 8;
        int bodySize = aesEncrypted.length;
        // Continuing the example, a 168-byte header gives headerSize 176, and a 112-byte body
        // makes tlvSize 288, the full length of the returned array including the prefix.
        int tlvSize = bodySize + headerSize;

        // 8-byte prefix: two marker bytes, total length, header size
        byte[] tlv = new byte[2 + 2 + 4];
        {
            ByteBuffer tlvBuilder = ByteBuffer.wrap(tlv);
            // byte order default BIG
            tlvBuilder.put((byte) 0x1);
            tlvBuilder.put((byte) 0x3);
            tlvBuilder.putInt(tlvSize); // length of data
            tlvBuilder.putShort((short) headerSize); // header size including the prefix
        }

        // Sized exactly as prefix plus header plus body, so the three puts below fill it with no
        // gap or overflow.
        byte[] data = new byte[tlvSize];
        {
            ByteBuffer dataBuilder = ByteBuffer.wrap(data);
            dataBuilder.put(tlv);
            dataBuilder.put(header);
            dataBuilder.put(aesEncrypted);
        }

        return data;
    }
}
