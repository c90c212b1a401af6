/*
 * OkHttp callback for a wake upload; it keeps the app and device tokens stored in PushConfig until
 * the server confirms them.
 */
package app.push.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.log.LogHelper;

public final class WakeUploadCallback implements Callback {
    public final String appToken;
    public final String deviceToken;

    public WakeUploadCallback(String app, String device) {
        appToken = app;
        deviceToken = device;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogHelper logger = PushCoreHelper.getLogger();
        logger.errorWithThrowable(logger.tag, "upload wake1", e);
        // 网络上传失败，则本地保存当前token
        PushConfig.getInstance().setToWake(appToken);
        PushConfig.getInstance().setToWakeSuccess(deviceToken);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean status = false;
        try {
            String resp = response.body().string();
            PushCoreHelper.getLogger().debug("wake response=" + resp);
            // getInt throws when code is missing or not a number; the catch then leaves status
            // false, so the tokens are kept.
            status = new JSONObject(resp).getInt("code") == 1;
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "upload wake2", e);
        }
        // 成功则清空本地保存的token, 失败则保存最新的token到本地
        final String savedApp = status ? "" : appToken;
        final String savedDevice = status ? "" : deviceToken;
        // Both values are written on every response, so a later success replaces tokens saved by
        // an earlier failure with empty strings.
        PushConfig.getInstance().setToWake(savedApp);
        PushConfig.getInstance().setToWakeSuccess(savedDevice);
    }
}
