/*
 * Builds the POST request that asks the server for A/B-testing codes. It collects the gid
 * (MD5-hashed when the sensitive-data setting asks for it), the account uid from the global params
 * and a device ID, then serializes them to JSON. The JSON is AES-encrypted under the configured
 * hex key and wrapped in a binary packet, which is sent as an octet stream to the configured
 * abUrl. Any exception is logged and yields null instead of a request.
 */
package app.abtest;

import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.abtest.util.BytesUtil;
import app.analytics.AnalyticsFacade;
import app.contextcheck.Md5Util;
import app.context.TeemoContext;
import analytics.device.info.DeviceInfoCollector;
import http.OkHttpClientImpl;
import logging.LogUtils;

public class ABTestingRequestBuilder {
  public final Request buildRequest() {
    byte[] requestContent;
    try {
      TeemoContext teemoContext = TeemoContext.getInstance();
      Map<String, Object> requestBodyMap = new HashMap<>();
      String gid = AnalyticsFacade.getGid();
      if (!TextUtils.isEmpty(gid)) {
        if (teemoContext.getSensitiveControl(SensitiveData.GID) == SensitiveDataControl.MD5) {
          requestBodyMap.put("gid", Md5Util.md5Hex(gid));
        } else {
          requestBodyMap.put("gid", gid);
        } 
      }
      String uid = DeviceInfoCollector.globalParams.optString("uid", null);
      if (!TextUtils.isEmpty(uid))
        requestBodyMap.put("meitu_account", uid); 
      // From Android Q onward the first Android ID is sent in place of the first IMEI, under the
      // same "imei" key.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        requestBodyMap.put("imei", DeviceInfoCollector.getAndroidIds(teemoContext)[0]);
      } else {
        requestBodyMap.put("imei", DeviceInfoCollector.getImeis(teemoContext)[0]);
      } 
      String requestBody = (new JSONObject(requestBodyMap)).toString();
      LogUtils.debug("ABTestingRequest", requestBody);
      byte[] key = BytesUtil.hexToBytes(teemoContext.config.abAesKey);
      byte[] content = requestBody.getBytes("utf-8");
      SecretKey secretKey = new SecretKeySpec(key, "AES");
      // Cipher.getInstance("AES") uses the provider's default mode and padding.
      // ABTestingResponseParser decrypts with the same transformation and key, so the two must
      // change together.
      Cipher cipher = Cipher.getInstance("AES");
      // The value 1 is Cipher.ENCRYPT_MODE.
      cipher.init(1, secretKey);
      byte[] secretBody = cipher.doFinal(content);
      // The 14 counts the header: 1 version byte, 4 length bytes and 1 key-version byte, which
      // leaves 8 for the identifier. The length field therefore matches the real packet size only
      // when appKey decodes to 8 bytes.
      int bodyTotalLen = secretBody.length + 14;
      byte[] version = { 3 };
      // Total packet length, big-endian
      byte[] contentLen = new byte[4];
      for (int j = 0; j < 4; j++)
        contentLen[3 - j] = (byte)(bodyTotalLen >> j * 8 & 0xFF); 
      byte[] staffIdentifier = BytesUtil.hexToBytes(teemoContext.config.appKey);
      byte[] status = { teemoContext.config.abAesVersion };
      // Packet: version, total length, identifier, key version, encrypted body
      byte[][] resultArrays = { version, contentLen, staffIdentifier, status, secretBody };
      int length = 0;
      // There are two passes: the first sums the lengths of the non-null parts, and the second
      // copies those parts in this order into one array.
      for (byte[] part : resultArrays) {
        if (part != null)
          length += part.length; 
      } 
      byte[] requestBodyResult = new byte[length];
      int offset = 0;
      for (byte[] part : resultArrays) {
        if (part != null) {
          System.arraycopy(part, 0, requestBodyResult, offset, part.length);
          offset += part.length;
        } 
      } 
      requestContent = requestBodyResult;
    } catch (Exception e) {
      LogUtils.error("ABTestingRequest", e.toString());
      requestContent = null;
    } 
    // An empty array is treated like a failed build.
    if (requestContent == null || requestContent.length == 0) {
      LogUtils.error("ABTestingAPI", "ABTesting requestContent=null");
      return null;
    } 
    String requestUrl = TeemoContext.getInstance().config.abUrl;
    LogUtils.debug("ABTestingAPI", "requestABTestingCode url=" + requestUrl);
    return (new Request.Builder())
      .url(requestUrl)
      .post(RequestBody.create(OkHttpClientImpl.OCTET_STREAM, requestContent))
      .build();
  }
}
