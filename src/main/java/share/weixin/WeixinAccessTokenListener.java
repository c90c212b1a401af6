/*
 * Handles the HTTP reply for the Weixin token request and reports every outcome through the
 * platform under action 3005. A body with access_token has its token and openid saved in
 * "com_weixin_sdk_android" preferences and is reported with code 0. A body without it is reported
 * with its own errcode and errmsg. Transport errors map to -1005, and an empty or unreadable body
 * maps to -1006. Each path first checks that the platform's activity is still valid.
 */
package share.weixin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import http.callback.HttpCallback;

import share.core.model.ErrorMessage;
import share.core.util.PrefStore;

import org.json.JSONObject;

public class WeixinAccessTokenListener extends HttpCallback {

    public final PlatformWeixin platform;
    public final Dialog dialog;

    public WeixinAccessTokenListener(PlatformWeixin platformWeixin, Dialog dialog) {
        super();
        this.platform = platformWeixin;
        this.dialog = dialog;
    }

    @Override
    public void onError(String err_type, long requestId, int httpStatusCode, Exception e) {
        // With an invalid activity nothing is reported and the dialog is left as it is.
        if (!this.platform.isActivityValid()) return;
        if (dialog != null) dialog.dismiss();
        this.platform.notifyResult(3005, ErrorMessage.fromCode(platform.getActivity(), -1005));
    }

    @Override
    public boolean onResponse(String reqTag, long requestId, String response) {
        SNSLog.debug("doRealAccesstokenByCode"+":"+(TextUtils.isEmpty(response) ? "empty" : "received"));

        // Returns false without any notification once the activity is gone.
        if (!this.platform.isActivityValid()) return false;

        if (dialog != null) dialog.dismiss();

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObject = new JSONObject(response);
                // The presence of access_token picks the success branch; otherwise the body must
                // carry errcode and errmsg.
                if (responseObject.has("access_token")) {
                    String access_token = responseObject.getString("access_token");
                    // expires_in is only logged and never stored; a missing expires_in or openid
                    // throws, which the catch turns into a -1006 result.
                    int expires_in = responseObject.getInt("expires_in");
                    String openID = responseObject.getString("openid");
                    // Token and openid are written through separate editors, each committed on its
                    // own, token first.
                    SharedPreferences.Editor editor = new PrefStore(this.platform.getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND).edit();
                    editor.putString("token", access_token);
                    editor.commit();
                    SharedPreferences.Editor editor2 = new PrefStore(this.platform.getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND).edit();
                    editor2.putString("open_id", openID);
                    editor2.commit();
                    SNSLog.debug("doRealAccesstokenByCode"+":"+" -expiresIn"+expires_in+" saveOpenId:"+openID);

                    this.platform.notifyResult(3005, ErrorMessage.fromCode(this.platform.getActivity(), 0));
                    return true;
                } else {
                    // A body with neither access_token nor errcode throws here and also ends as
                    // -1006.
                    int errcode = responseObject.getInt("errcode");
                    String errmsg = responseObject.getString("errmsg");
                    SNSLog.debug("doRealAccesstokenByCode"+":"+errcode+" -expiresIn"+errmsg);
                    this.platform.notifyResult(3005, new ErrorMessage(errcode, errmsg));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                SNSLog.error(e.getMessage());
            }
        }
        // Reached for an empty body or for any exception thrown while parsing or saving.
        this.platform.notifyResult(3005, ErrorMessage.fromCode(this.platform.getActivity(), -1006));
        return false;
    }

}
