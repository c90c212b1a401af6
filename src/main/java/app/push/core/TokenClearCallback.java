/*
 * OkHttp callback for a token-clear request; it deletes the local history files of its tokens once
 * the server reports success.
 */
package app.push.core;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.log.LogHelper;

/**
 * 请求清除 token 的回调，成功后删除本地 token 文件
 */
public final class TokenClearCallback implements Callback {
    public final List tokens;

    public TokenClearCallback(List tokens) {
        this.tokens = tokens;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogHelper logger = PushCoreHelper.getLogger();
        logger.errorWithThrowable(logger.tag, "reqTokenClear failure", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            String resp = response.body().string();
            PushCoreHelper.getLogger().debug("reqTokenClear response=" + resp);
            // Only a JSON body whose code field is 1 counts as success; optInt yields 0 for a
            // missing field, so nothing is deleted in that case.
            boolean done = new JSONObject(resp).optInt("code") == 1;
            if (done) {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "reqTokenClear done", null);
                PushHelper.deleteTokenFiles(PushEnvironment.appContext, tokens);
            }
        } catch (Exception e) {
            // A body that is not valid JSON ends up here, and the files are left in place.
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "reqTokenClear failure2", e);
        }
    }
}
