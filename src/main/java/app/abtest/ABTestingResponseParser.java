/*
 * Decodes the server's reply packet. A 6-byte header gives a 4-byte total package length and a
 * 2-byte status code. With status 1 and a declared length equal to the bytes received, the rest is
 * AES-decrypted with the configured key into content. Any other status is logged with a message
 * for the known codes. On any failure content stays null, and callers must accept that.
 */
package app.abtest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.util.StringHelper;
import app.abtest.util.BytesUtil;
import app.context.TeemoContext;
import logging.LogUtils;

public class ABTestingResponseParser {
  public int packageLength;

  public int statusCode;

  public String content;

  public ABTestingResponseParser(byte[] data) {
    // Fewer than 6 bytes cannot hold the header, so the fields keep their defaults of 0, 0 and
    // null.
    if (data == null || data.length < 6) {
      LogUtils.error("ABTestingResponse", "ABTesting response is illegal");
      return;
    } 
    // Header: 4-byte package length, 2-byte status code
    this.packageLength = BytesUtil.bytesToInt(new byte[] { data[0], data[1], data[2], data[3] }, true);
    this.statusCode = BytesUtil.bytesToInt(new byte[] { data[4], data[5] }, true);
    TeemoContext context = TeemoContext.getInstance();
    // The hex dump is built only in immediate-debug or internal-test mode; for example, bytes 0x0A
    // and 0xFF print as "0x0a 0xff ".
    if (context != null && (context.isImmediateDebug() || context.isInternalTest())) {
      String hexDump;
      if (data.length <= 0) {
        hexDump = null;
      } else {
        StringBuilder builder = new StringBuilder();
        for (byte value : data) {
          String hex = Integer.toHexString(value & 0xFF);
          builder.append("0x");
          // Single-digit hex values get a leading zero so that every byte prints as two digits.
          if (hex.length() < 2)
            builder.append(0);
          builder.append(hex);
          builder.append(" ");
        }
        hexDump = builder.toString();
      }
      LogUtils.debug("ABTestingResponse", hexDump);
      LogUtils.debug("ABTestingResponse", "packageLen=" + this.packageLength + ", statusCode=" + this.statusCode);
    } 
    if (this.statusCode == 1) {
      byte[] pkgHex = null;
      // For a 38-byte packet, bodyLen is 38 - 4 - 2 = 32 ciphertext bytes, copied from offset 6.
      int bodyLen = this.packageLength - 4 - 2;
      // The declared length must equal the received byte count, so a truncated or padded reply is
      // not decrypted.
      if (this.packageLength == data.length) {
        pkgHex = new byte[bodyLen];
        System.arraycopy(data, 4 + 2, pkgHex, 0, bodyLen);
        try {
          byte[] key = BytesUtil.hexToBytes(TeemoContext.getInstance().config.abAesKey);
          SecretKey secretKey = new SecretKeySpec(key, "AES");
          Cipher cipher = Cipher.getInstance("AES");
          // The value 2 is Cipher.DECRYPT_MODE; the transformation and key match the ones used
          // when building the request.
          cipher.init(2, secretKey);
          byte[] responseBytes = cipher.doFinal(pkgHex);
          // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
          this.content = new String(responseBytes);
        } catch (Exception e) {
          LogUtils.error("ABTestingResponse", e.toString());
        } 
      } else {
        LogUtils.debug("ABTestingResponse", "ABTesting data is null");
      } 
    } else {
      String showMessage = "";
      // The messages name which part failed: the protocol version, the AES key version, body
      // parsing, protocol parsing or the server itself. Codes not listed log an empty message.
      switch (this.statusCode) {
        case 201:
          showMessage = "上报协议版本号不正常";
          break;
        case 202:
          showMessage = "上报AES秘钥版本号错误";
          break;
        case 203:
          showMessage = "上报数据body解析失败";
          break;
        case 200:
          showMessage = "协议解析错误";
          break;
        case 100:
          showMessage = "服务器内部错误";
          break;
      } 
      LogUtils.error("ABTestingResponse", StringHelper.newBuilderFromString("status error:").append(this.statusCode).append(" message:").append(showMessage).toString());
    } 
  }
}
