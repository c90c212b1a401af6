package app.upload;

import org.json.JSONObject;

import app.cloud.sdk.response.UploadResponse;
import app.cloud.sdk.storage.CompleteCallback;

public class CompleteListener implements CompleteCallback {

    public final QiniuUpload owner;
    public final UploadCallback callback;
    public final String uploadId;

    public CompleteListener(QiniuUpload qiniuUpload, UploadCallback callback, String uploadId) {
        this.owner = qiniuUpload;
        this.callback = callback;
        this.uploadId = uploadId;
    }

    @Override
    public void onComplete(String key, UploadResponse info, JSONObject response) {
        if (info.isSuccess()) {
            callback.onSuccess(uploadId, response.toString());
        } else {
            callback.onFailure(uploadId, info.statusCode, info.toString());
        }

        // 移除该 key 对应的上传信息
        owner.keyGenerator.beanMap.remove(key);

    }
}
