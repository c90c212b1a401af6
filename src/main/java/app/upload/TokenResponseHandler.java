/*
 * Turns the server's reply to a token request into exactly one TokenCallback result, posted to the
 * main thread through TokenUtil.postResult. A network failure gives code 0. A body that contains
 * err_code gives the server's code and message, or code 2 if those fields cannot be read. A body
 * that parses as a non-empty token list is saved whole to the shared token cache and gives code -1
 * with its first token. An unparseable or empty list gives -102, the one code RetryTokenCallback
 * retries.
 */
package app.upload;

import android.content.Context;

import com.renvozo.mtuploader.bean.MtBusinessBean;
import com.renvozo.mtuploader.bean.MtTokenBean;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;

import sdk.db.TokenDbCacher;
import sdk.util.Logger;

public final class TokenResponseHandler extends StringDownloadCallback {
    
    public final TokenUtil.TokenCallback tokenCallback;
    public final Context context;
    public final MtBusinessBean businessBean;
    
    public TokenResponseHandler(TokenUtil.TokenCallback callback, Context context, MtBusinessBean businessBean) {
        this.tokenCallback = callback;
        this.context = context;
        this.businessBean = businessBean;
    }
    
    @Override
    public void onError(RequestSpec request, Exception e) {
        String msg;
        Logger.logDebug("MtTokenUtil", "getToken onException");
        Logger.logException("MtTokenUtil", e);
        // Both branches build a message, so the callback never receives a null msg on failure.
        if (e == null) {
            msg = "exception to the request token from the server  e is null ";
        } else {
            msg = new StringBuilder("exception to the request token from the server ").append(e.getMessage()).toString();
        }
        TokenUtil.postResult(tokenCallback, 0, msg, null);
    }
    
    @Override
    public void onSuccess3(int responseCode, Map<String, List<String>> headers, String text) {
        String token_err_msg;
        int token_code;
        List<MtTokenBean> tokenBeanList;
        MtTokenBean tokenBean;
        Logger.logDebug("MtTokenUtil", "onResponse:" + responseCode + " text length:" + (text == null ? 0 : text.length()));
        boolean isServer = TokenUtil.useTestServer;
        // This starts as true on purpose. A token list is a JSON array, so new JSONObject throws
        // on it and the flag stays true. Only a JSON object that holds err_code goes to the error
        // branch.
        boolean isResultSuccess = true;
        try {
            JSONObject responseJson = new JSONObject(text);
            //校验异常，正常的Json返回不会存在这个字段，存在则无效
            isResultSuccess = !responseJson.has("err_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isResultSuccess) {
            Logger.logDebug("MtTokenUtil", "get new token isResultSuccess");
            try {
                // Gson throws on malformed text and returns null for null text. The first case
                // reports -102 here, and the second falls through to the empty-list branch.
                tokenBeanList = TokenUtil.gson.fromJson(text, TokenUtil.listType);
            } catch (Exception e) {
                Logger.logDebug("MtTokenUtil", "token response format is not correct");
                TokenUtil.postResult(tokenCallback, -102, "token response format is not correct", null);
                return;
            }
            if (tokenBeanList != null && !tokenBeanList.isEmpty()) {
                Logger.logDebug("MtTokenUtil", "get new token successful");
                tokenBean = tokenBeanList.get(0);
                TokenDbCacher cacher1 = TokenUtil.getInstance();
                // This is the same monitor TokenUtil.getInstance locks, so saves from concurrent
                // responses reach the cache one at a time.
                synchronized (TokenUtil.class) {
                    cacher1.saveTokens(context, tokenBeanList, businessBean);
                }
                // Code -1 means success to RetryTokenCallback, which passes it on without
                // retrying. The message is null and the bean is the first entry of the list.
                TokenUtil.postResult(tokenCallback, -1, null, tokenBean);
            } else {
                Logger.logDebug("MtTokenUtil", "get new token tokenBeanList is empty");
                // Code -102, as for a body that cannot be read as a token list.
                TokenUtil.postResult(tokenCallback, -102, "token response format is not correct", null);
            }
        } else {
            Logger.logDebug("MtTokenUtil", "get new token result failed");
            try {
                JSONObject errJson = new JSONObject(text);
                // A missing err_msg or a non-numeric err_code throws JSONException, which is
                // reported as code 2 and is not retried.
                token_code = errJson.getInt("err_code");
                token_err_msg = errJson.getString("err_msg");
                TokenUtil.postResult(tokenCallback, token_code, token_err_msg, null);
            } catch (JSONException e) {
                Logger.logException("MtTokenUtil", e);
                TokenUtil.postResult(tokenCallback, 2, "token response format is not correct", null);
            }
        }
    }
}
