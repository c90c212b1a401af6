/*
 * Serializes an upload bean's statistics into a JSON string with snake_case keys.
 */
package sdk.statistic;

import com.renvozo.mtuploader.bean.MtUploadBean;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.util.Logger;

public class StatisticUploadJson {

    public static String toJson(MtUploadBean bean) {
        JSONObject jsonObject = new JSONObject();
        // Assumes the bean already carries its statistics object.
        StatisticUploadBean commitData = bean.getStatisticUploadBean();
        try {
            jsonObject.put("file_size", commitData.fileSize);
            jsonObject.put("chunk_size", commitData.chunkSize);
            jsonObject.put("mode", commitData.mode);
            jsonObject.put("start_time", commitData.startTime);
            jsonObject.put("end_time", commitData.endTime);
            // upload_time is always written as 0 rather than derived from the start and end times.
            jsonObject.put("upload_time", 0L);
            jsonObject.put("result", commitData.result);
            // A null domain, token app or error code leaves its key out, since JSONObject.put
            // removes a key given a null value.
            jsonObject.put("domain", commitData.domain);
            jsonObject.put("token_app", commitData.tokenApp);
            jsonObject.put("token_time", commitData.tokenTime);
            jsonObject.put("progress", commitData.progress);
            jsonObject.put("error_code", commitData.errorCode);
        } catch (JSONException e) {
            Logger.logDebug("MtStatisticUploadUtil", e.getMessage());
            return null;
        }
        return jsonObject.toString();
    }
}
