/*
 * Turns a Weixin user-info JSON string into a WeixinUserInfo. It returns null for null or empty
 * input and for text that is not a JSON object.
 */
package share.weixin.parser;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import share.weixin.model.WeixinUserInfo;

import org.json.JSONObject;

public class WeixinUserInfoParser {

    public static WeixinUserInfo parseUserInfo(String json) {
        WeixinUserInfo weixinUserInfo = null;
        // Null or empty input skips parsing and returns null.
        if (!TextUtils.isEmpty(json)) {
            weixinUserInfo = new WeixinUserInfo();
            try {
                // The JSONObject constructor is what rejects malformed text, and the catch then
                // resets the result to null.
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.optString("nickname");
                jsonObject.optInt("sex", 1);
                jsonObject.optString("province");
                jsonObject.optString("city");
                jsonObject.optString("country");
                jsonObject.optString("headimgurl");
            } catch (Exception e) {
                SNSLog.error(e.toString());
                weixinUserInfo = null;
            }
        }
        return weixinUserInfo;
    }
}
