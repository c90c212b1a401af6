/*
 * Requests upload tokens from the upload/policy endpoint as the token-preparing interceptor step.
 * fetchTokens signs the bean's app, type, count and suffix, plus the access token when present. It
 * sends them as a GET query with an Access-Token header and treats a non-200 status or a body
 * containing "err_msg" as an HttpException. Each attempt, successful or failed, records a
 * diagnostic ErrorInfo on the call's UploadRecord. The JSON array reply becomes one TokenItem per
 * element, each holding upload tokens in the element's "order", with server settings and defaults
 * filled in.
 */
package app.puff.client;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.error.HttpException;
import com.renvozo.secret.SigEntity;

import app.puff.impl.ErrorInfo;
import app.puff.impl.PuffCall;
import app.error.ErrorCodes;
import app.intercept.PrepareTokenInterceptor;
import app.log.PuffLog;
import puff.tokencache.PuffTokenManager;
import app.puff.upload.UploadRecord;
import app.transfer.config.ServerEnv;
import app.util.StringHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenFetcher extends PrepareTokenInterceptor {

    /**
     * Asks the server for count tokens; the result holds one item per reply element that has an
     * "order" array, so it can be shorter or empty.
     */
    @Override
    public List<PuffTokenManager.TokenItem> fetchTokens(final PuffCall call, int count) throws Exception {

        PuffBean bean = call.bean;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String url = null;
        String response = null;
        int httpCode = -1;
        List<PuffTokenManager.TokenItem> tokenItems;
        PuffConfig config = call.client.config;
        PuffOption option = bean.option;
        UploadRecord uploadRecord = call.info;
        // Put there by PuffClient.createBean; it may be null and is sent as the Access-Token
        // header.
        String accessToken = (String) option.extras.get("accessToken");
        // LinkedHashMap keeps insertion order, so the query always reads app, type, count, suffix,
        // sig, sigTime, sigVersion.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app", bean.module);
        params.put("type", bean.fileType.type);
        params.put("count", String.valueOf(count));
        String suffix = bean.getSuffix();
        if (suffix == null)
            suffix = "";
        params.put("suffix", suffix);
        // Config timeouts are cast to int for HttpURLConnection and are also echoed in the
        // diagnostic records.
        int connectTimeOut = (int) config.connectTimeout;
        int readTimeout = (int) config.readTimeout;


        // String.valueOf turns a missing token into the text "null", which the check below treats
        // like an empty token.
        String token = String.valueOf(call.bean.option.extras.get("accessToken"));
        SigEntity entity;
        // Without a token the signature covers app, type, count and suffix. With one, the token is
        // signed between count and suffix but is not itself added to the query.
        if (TextUtils.isEmpty(token) || "null".equals(token)) {
            entity = SigEntity.generatorSig(
                    "upload/policy"
                    , new String[]{
                            params.get("app")
                            , params.get("type")
                            , params.get("count")
                            , params.get("suffix")
                    }, "YOUR_APP_ID");
        } else {
            entity = SigEntity.generatorSig(
                    "upload/policy"
                    , new String[]{
                            params.get("app")
                            , params.get("type")
                            , params.get("count")
                            , token
                            , params.get("suffix")
                    }, "YOUR_APP_ID");
        }

        // The signature values are added after signing, so they are not part of what is signed.
        params.put("sig", entity.sig);
        params.put("sigTime", entity.sigTime);
        params.put("sigVersion", entity.sigVersion);
        try {

            String urlTemp = ServerEnv.getBaseUrl();
            // config.isTestEnv picks the pre-release host (both are the base-URL setting); the same
            // flag is copied to each TokenItem as testFlag.
            if (config.isTestEnv) {
                urlTemp = ServerEnv.getBaseUrl();
            }
            StringBuilder sb = new StringBuilder(urlTemp);
            sb.append("upload/policy");
            // Each value is URL-encoded and followed by &, and the final & is then removed, giving
            // for example app=demo&type=x&count=2.
            if (!params.isEmpty()) {
                sb.append("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    sb.append("&");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
            url = sb.toString();
            PuffLog.debugFormat("strategy url : %s", url);
            Proxy proxy = selectProxy(url);
            conn = (HttpURLConnection) new URL(url).openConnection(proxy);
            conn.setRequestMethod("GET");

            conn.addRequestProperty("Access-Token", accessToken);
            conn.setConnectTimeout(connectTimeOut);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(false);
            conn.connect();
            httpCode = conn.getResponseCode();
            // getInputStream throws for error statuses, so the error stream is read instead; when
            // there is no error stream, the original exception is rethrown.
            try {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } catch (Throwable e) {
                PuffLog.debugFormat("请求token 的时候发生读取流异常! error: %s", e.toString());
                InputStream in = conn.getErrorStream();
                if (in != null) {
                    reader = new BufferedReader(new InputStreamReader(in));
                } else {
                    throw e;
                }
            }
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body is joined into one string.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            response = builder.toString();
            PuffLog.debug("Token Response length:" + response.length());
            // The status is checked only after reading, so the exception carries the server's
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                PuffLog.warn("Puff token response code: " + conn.getResponseCode());

                throw new HttpException(url, conn.getResponseCode(), response);
            }
            // A 200 reply is still rejected with code -102 when its body contains "err_msg".
            if (response.contains("err_msg")) {

                throw new HttpException(url, -102, response);
            }
            // The success path records exception:no and closes the stream and connection here; the
            // finally below runs only when an error was caught.
            uploadRecord.addStartListener(new ErrorInfo(new StringBuilder("MTPrepareToken")
                    .append(".requestStrategy(httpCode:")
                    .append(httpCode)
                    .append(",exception:")
                    .append("no")
                    .append(",timeoutConfig:")
                    .append("connect=")
                    .append(connectTimeOut)
                    .append(",read=")
                    .append(readTimeout)
                    .append(")")
                    .toString()));
            try {
                reader.close();
                conn.disconnect();
            } catch (Throwable e) {
                PuffLog.error(e);
            }

        } catch (Throwable e) {
            try {
                PuffLog.debug(e);
                int code = ErrorCodes.toErrorCode(e);
                // A -999 code is wrapped as an HttpException with code -1 and the exception text;
                // other errors, and the server's own HttpException, are rethrown unchanged.
                if (code == -999 && !(e instanceof HttpException)) {
                    String errorString = e.toString();
                    throw new HttpException(url, -1, errorString);
                }
                throw e;
            } finally {
                // Runs for each caught failure, whether it is rethrown as is or wrapped. It
                // records the exception message with the timeouts, then closes whatever was
                // opened, logging close errors instead of throwing them.
                uploadRecord.addStartListener(new ErrorInfo(StringHelper.appendIntString(
                        new StringBuilder("MTPrepareToken")
                                .append(".requestStrategy(httpCode:")
                                .append(httpCode)
                                .append(",exception:")
                                .append(e.getMessage())
                                .append(",timeoutConfig:")
                                .append("connect=")
                                .append(connectTimeOut)
                                .append(",read="),
                        readTimeout,
                        ")"
                )));
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Throwable closeError) {
                    PuffLog.error(closeError);
                }
            }
        }

        // Parsing happens only after a successful request. An array element without an "order"
        // array is skipped; otherwise each name in "order" selects that region's object, and names
        // with no object are skipped, so tokens follow the server's order.
        tokenItems = new ArrayList<PuffTokenManager.TokenItem>();
        try {
            JSONArray tokenJSONArray = new JSONArray(response);
            for (int index = 0; index < tokenJSONArray.length(); index++) {
                JSONObject tokenJSONObject = tokenJSONArray.getJSONObject(index);
                JSONArray orderJSONArray = tokenJSONObject.optJSONArray("order");
                if (orderJSONArray == null) {
                    continue;
                }
                List<Puff.UploadToken> tokens = new ArrayList<Puff.UploadToken>();
                for (int orderIndex = 0; orderIndex < orderJSONArray.length(); orderIndex++) {
                    String region = orderJSONArray.optString(orderIndex);
                    JSONObject regionJSONObject = tokenJSONObject.optJSONObject(region);
                    if (regionJSONObject == null) {
                        continue;
                    }
                    Puff.UploadToken puffToken = new Puff.UploadToken();
                    // key, url, ttl, connect_timeout and socket_timeout are required and throw
                    // JSONException when absent; the optString fields default to an empty string.
                    puffToken.key = regionJSONObject.getString("key");
                    puffToken.token = regionJSONObject.optString("token");
                    puffToken.bucket = regionJSONObject.optString("bucket");
                    // ttl is in seconds: ttl 3600 gives an expiry 3,600,000 ms after now.
                    puffToken.expireTime = System.currentTimeMillis() + regionJSONObject.getLong("ttl") * 1000;
                    String urlJsonString = regionJSONObject.getString("url");
                    String backupUrl = regionJSONObject.optString("backup_url");
                    String quicUrlJsonString = regionJSONObject.optString("quic_url");
                    String fopUrl = regionJSONObject.optString("fop_url");
                    String data = regionJSONObject.optString("data");
                    Puff.Server cdn = new Puff.Server(region, quicUrlJsonString, urlJsonString, backupUrl, fopUrl);

                    int chunkSize = regionJSONObject.optInt("chunk_size", 0);
                    int thresholdSize = regionJSONObject.optInt("threshold_size", 0);
                    int threadNum = regionJSONObject.optInt("thread_num", 0);
                    cdn.data = data;
                    // Only the "gcs" region reads extra headers; cdn.headers stays unset when "header"
                    // is absent.
                    if (region.equals("gcs")) {
                        HashMap<String, String> headers = new HashMap<String, String>(6);
                        JSONObject jb_headers = regionJSONObject.optJSONObject("header");
                        if (jb_headers != null) {
                            Iterator it = jb_headers.keys();
                            while (it.hasNext()) {
                                String k = (String) it.next();
                                String v = jb_headers.optString(k);
                                headers.put(k, v);
                            }
                            cdn.headers = headers;
                        }
                    }
                    // Missing or non-positive sizes fall back to 256 KiB chunks (262144 bytes), a
                    // 512 KiB threshold (524288 bytes) and 4 threads.
                    cdn.chunkSize = chunkSize > 0 ? chunkSize : 256 * 1024;
                    cdn.thresholdSize = thresholdSize > 0 ? thresholdSize : 512 * 1024;
                    cdn.threadNum = threadNum > 0 ? threadNum : 4;
                    // Server timeouts are in seconds: connect_timeout 10 becomes 10000 ms, while 0
                    // or less falls back to 5000 ms.
                    long connTimeout = regionJSONObject.getLong("connect_timeout") * 1000;
                    long sockTimeout = regionJSONObject.getLong("socket_timeout") * 1000;
                    cdn.connectTimeout = connTimeout > 0 ? connTimeout : 5_000;
                    cdn.socketTimeout = sockTimeout > 0 ? sockTimeout : 5_000;
                    puffToken.server = cdn;
                    tokens.add(puffToken);
                }

                // An element whose regions all failed to match still yields an item, with an empty
                // token array.
                Puff.UploadToken[] tokenArray = tokens.toArray(new Puff.UploadToken[tokens.size()]);
                PuffTokenManager.TokenItem item = new PuffTokenManager.TokenItem(tokenArray);
                item.testFlag = call.client.config.isTestEnv;
                tokenItems.add(item);
            }
        } catch (Throwable e) {
            PuffLog.error(e);
            throw e;
        }
        PuffLog.debugFormat("请求获得token 数量: %d", tokenItems.size());

        return tokenItems;

    }

    /**
     * Uses the first proxy the default ProxySelector returns for the URL, or a direct connection
     * when it returns none.
     */
    public final Proxy selectProxy(String url) {
        ProxySelector ps = ProxySelector.getDefault();
        List<Proxy> proxies = ps.select(URI.create(url));
        if (proxies != null && proxies.size() > 0) {
            return proxies.get(0);
        }

        return Proxy.NO_PROXY;
    }

    /**
     * Matches the prefix used in the diagnostic ErrorInfo strings.
     */
    @Override
    public String getName() {
        return "MTPrepareToken";
    }


}
