/*
 * Gets upload tokens from a server and delivers each result to a TokenCallback on the main thread.
 * requestToken builds a signed request to the upload/policy path, takes its timeouts from the
 * upload service's global config and enqueues it on HttpManager with a TokenResponseHandler. The
 * handler parses the reply with the shared gson and listType and stores tokens through the shared
 * TokenDbCacher. RetryTokenCallback wraps a caller's callback and calls requestToken again with
 * one fewer retry while the result code is -102.
 */
package app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.net.HttpConfig;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.transfer.config.ServerEnv;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.mtuploader.MtUploadService;
import com.renvozo.mtuploader.bean.MtBusinessBean;
import com.renvozo.mtuploader.bean.MtTokenBean;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.mtuploader.bean.MtUploadRequestTokenBean;
import com.renvozo.secret.SigEntity;

import java.lang.reflect.Type;
import java.util.List;

import sdk.db.TokenDbCacher;
import sdk.util.Logger;

public class TokenUtil {
    
    public static Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic List<MtTokenBean> type, which erasure
     * would otherwise lose, so Gson builds MtTokenBean elements.
     */
    public static Type listType = new TypeToken<List<MtTokenBean>>() {
    }.getType();
    
    /**
     * The instance is created eagerly. getInstance creates a new one only if this field has been
     * set to null.
     */
    public static volatile TokenDbCacher instance = new TokenDbCacher();
    /**
     * Used only when the request bean gives no server of its own: true selects the sandbox host,
     * false selects ServerEnv's base URL.
     */
    public static boolean useTestServer;
    public static boolean hasTokenFailCountRecorder;
    
    /**
     * 在主线程回调结果
     */
    public static void postResult(TokenCallback callback, int code, String msg, MtTokenBean tokenBean) {
        // The callback runs on a later main-thread turn, never inside this call, whichever thread
        // calls postResult.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new TokenCallbackRunnable(callback, code, msg, tokenBean));
    }
    
    
    /**
     * Double-checked locking. It is correct because the field is volatile, so a thread never sees
     * a half-built cacher.
     */
    public static TokenDbCacher getInstance() {
        if (instance == null) {
            synchronized (TokenUtil.class) {
                if (instance == null) {
                    instance = new TokenDbCacher();
                }
            }
        }
        return instance;
    }
    
    /**
     * token由服务器颁发
     * @param fileName 可以为null
     */
    public static void requestToken(Context context,
                                    @Nullable final MtUploadRequestTokenBean requestTokenBean,
                                    final MtUploadBean uploadBean,
                                    final String type,
                                    final String fileName,
                                    final MtBusinessBean businessBean,
                                    int retryCount, final TokenCallback callback) {
        Logger.logDebug("MtTokenUtil", "TOKEN 号码: " + retryCount);
        // The upload key serves as the app id. An empty key is only logged, and the request is
        // still sent.
        String token = uploadBean.getUploadKey();
        String accessToken = uploadBean.getAccessToken();
        // A null access token or file name becomes an empty string, so neither the signature
        // inputs nor the sent values are ever null.
        if (accessToken == null) {
            accessToken = "";
        }
        String suffix;
        if (fileName == null) {
            suffix = "";
        } else {
            suffix = fileName;
        }
        if (TextUtils.isEmpty(token)) {
            Logger.logError("MtTokenUtil", "uploadKey is null");
        }
        final String appId = token;
        final String fileType = type;
        final String count = "5";
        
        // The signature is computed over these five values in this order. Positions 0 to 2 and 4
        // are also sent as the app, type, count and suffix query parameters, and position 3 as the
        // Access-Token header, so change the signed list and the sent values together.
        String[] params = new String[5];
        params[0] = appId;
        params[1] = fileType;
        params[2] = count;
        params[3] = accessToken;
        params[4] = suffix;
        for (int i = 0; i < params.length; i++) {
            // access token 不写入日志
            Logger.logDebug("MtTokenUtil", "params:" + (i == 3 ? "***" : params[i]));
        }
        
        SigEntity sigEntity = SigEntity.generatorSig("upload/policy", params, "YOUR_SIG_APP_ID");
        
        final RequestSpec request = new RequestSpec();
        // A non-empty server from the request bean takes precedence. A null bean or an empty
        // server falls back to the sandbox URL or the ServerEnv base.
        String requestUrl = requestTokenBean == null ? null : requestTokenBean.getRequestServer();
        Logger.logDebug("MtTokenUtil", "requestTokenBean custom made requestUrl:" + requestUrl);
        if (TextUtils.isEmpty(requestUrl)) {
            if (useTestServer) {
                requestUrl = "http://prestrategy.sandbox.example/";
            } else {
                requestUrl = ServerEnv.getBaseUrl();
            }
        }
        
        //如果末尾没有/符号，则需要加上
        if (!requestUrl.endsWith("/")) {
            requestUrl = requestUrl + "/";
        }
        
        requestUrl = requestUrl + "upload/policy";
        Logger.logDebug("MtTokenUtil", "get token requestUrl:" + requestUrl);
        request.setUrl(requestUrl);
        //接口的参数地址
        request.headers.put("Access-Token",accessToken);
        request.queryParams.put("app", token);
        request.queryParams.put("type", fileType);
        request.queryParams.put("count", count);
        request.queryParams.put("suffix", suffix);
        request.queryParams.put("sig", sigEntity.sig);
        request.queryParams.put("sigTime", sigEntity.sigTime);
        request.queryParams.put("sigVersion", sigEntity.sigVersion);

        final HttpConfig httpConfig = new HttpConfig();
        httpConfig.connectTimeout = MtUploadService.globalConfig.getTokenConnectTimeOut();
        httpConfig.readTimeout = MtUploadService.globalConfig.getTokenSocketReadTimeOut();
        httpConfig.writeTimeout = MtUploadService.globalConfig.getTokenSocketWriteTimeOut();
        Logger.logDebug("MtTokenUtil", "getToken connect_time_out:" + httpConfig.connectTimeout);
        Logger.logDebug("MtTokenUtil", "getToken read_time_out:" + httpConfig.readTimeout);
        Logger.logDebug("MtTokenUtil", "getToken write_time_out:" + httpConfig.writeTimeout);
        final HttpManager httpManager = HttpManager.getInstance();
        TokenResponseHandler responseHandler = new TokenResponseHandler(callback,context,businessBean);
        // The handler is bound to the request before it is enqueued.
        httpManager.bindCallback(request,responseHandler);
        httpManager.enqueue(request, responseHandler, httpManager.buildClient(httpConfig));
    }
    /**
     * Code -1 with a bean means success. On failure the code is 0 for a network error, -102 for an
     * empty or unparseable list, 2 for an unreadable error body, or otherwise the server's
     * err_code.
     */
    public interface TokenCallback {
        void onTokenResult(int code, String msg, MtTokenBean tokenBean);
    }
    /**
     * Wraps the caller's callback and holds every argument needed to send the same request again.
     * retryCount is the number of further attempts allowed.
     */
    public static class RetryTokenCallback  implements TokenCallback {
        public int retryCount = 0;
        public TokenCallback callback;
        public String type;
        public String suffix;
        public MtBusinessBean businessBean;
        public MtUploadRequestTokenBean requestTokenBean;
        public Context context;
        public MtUploadBean uploadBean;
        public RetryTokenCallback(Context context,
                                  @Nullable MtUploadRequestTokenBean requestTokenBean, MtUploadBean uploadBean,
                                  String type, String suffix, MtBusinessBean businessBean, int retry,
                                  TokenCallback callback){
            this.retryCount = retry;
            this.callback = callback;
            this.type = type;
            this.suffix = suffix;
            this.businessBean = businessBean;
            this.requestTokenBean = requestTokenBean;
            this.context = context;
            this.uploadBean = uploadBean;
        }
        @Override
        public void onTokenResult(int code, String msg, MtTokenBean tokenBean) {
            // Only -102 counts as retryable. Server error codes, network failures and code 2 go
            // straight to the caller.
            final boolean tokenRetryAble = code == -102;
            if (code != -1 && retryCount >= 1 && tokenRetryAble) {
                //如果可以重试
                Logger.logDebug("MtTokenUtil", new StringBuilder("Token request again,number: ").append(retryCount).append(", reason: ").append(msg).toString());
                // Each retry wraps the same outer callback in a new RetryTokenCallback with one
                // fewer retry. Starting from 2, three results of -102 in a row cause two more
                // requests, then the third -102 is posted.
                requestToken(context,requestTokenBean,uploadBean, type, suffix, businessBean, retryCount - 1,
                        new RetryTokenCallback(context,requestTokenBean,uploadBean, type, suffix,
                                businessBean, retryCount - 1, callback));
            } else {
                Logger.logDebug("MtTokenUtil", "Token request callback!!!");
                // postResult is called again although this method already runs on the main thread,
                // so the caller's callback runs one main-thread turn later.
                postResult(callback, code, msg, tokenBean);
            }
        }
        
    }
}
