/*
 * Outcome of one report: server code and extCode (-1 until parsed), the raw body, local error text
 * and the collected results, with getErrorMessage turning them into one message.
 */
package app.apm.upload;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class UploadResponse {
    public int code = -1;
    public int extCode = -1;
    public String responseBody = null;
    public String errorInfo;
    public List<UploadResult> exceptionsList;
    public List<JSONObject> fileUploadResult;

    /**
     * Checks run in order: a non-empty errorInfo comes first; then code 0 gives null whatever
     * extCode is, and code -1 gives the generic failure text. Any other code picks a message by
     * extCode 1 to 5, so code 2 with extCode 9 falls to the generic text.
     */
    public String getErrorMessage() {
        if (!TextUtils.isEmpty(errorInfo)) {
            return errorInfo;
        } else if (code == 0) {
            return null;
        } else if (code == -1) {
            return "请求失败";
        } else {
            switch (extCode) {
                case 0x1:
                    return "获取requestbody发生不可预知的异常";
                case 0x2:
                    return "协议解析失败 ";
                case 0x3:
                    return "协议可能被篡改 ";
                case 0x4:
                    return "协议后续处理失败 ";
                case 0x5:
                    return "其它原因";
                default:
                    return "请求失败";
            }
        }
    }

    @Override
    public String toString() {
        return "ApmResponse{" + "code=" + code + ", extCode=" + extCode + ", response='" + responseBody +
                '\'' + ", errorInfo='" + errorInfo + '\'' + ", exceptionsList=" + exceptionsList + ", fileUploadResult=" + fileUploadResult + '}';
    }
}
