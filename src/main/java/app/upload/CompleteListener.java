/*
 * Reports the end of one upload to an UploadCallback under the caller's upload id. On success it
 * passes the JSON response; on failure it passes the HTTP status and response details. It then
 * drops the key's entry from the owning QiniuUpload's key-generator map.
 */
package app.upload;

import org.json.JSONObject;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

public class CompleteListener implements UpCompletionHandler {

    public final QiniuUpload owner;
    public final UploadCallback callback;
    public final String uploadId;

    public CompleteListener(QiniuUpload qiniuUpload, UploadCallback callback, String uploadId) {
        this.owner = qiniuUpload;
        this.callback = callback;
        this.uploadId = uploadId;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // The response object is read only on the success branch. Failure reports info.statusCode
        // and the ResponseInfo text instead.
        if (info.isOK()) {
            callback.onSuccess(uploadId, response.toString());
        } else {
            callback.onFailure(uploadId, info.statusCode, info.toString());
        }

        // 移除该 key 对应的上传信息
        owner.keyGenerator.beanMap.remove(key);

    }
}
