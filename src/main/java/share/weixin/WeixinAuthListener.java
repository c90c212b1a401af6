/*
 * Handles the HTTP reply that carries Weixin user info and reports every outcome through the
 * platform under action 3006. A body with an errcode field is passed to toErrorResult. Otherwise
 * it is parsed into a WeixinUserInfo, and the raw JSON is cached with a millisecond timestamp in
 * "com_weixin_sdk_android" preferences. Success, with the parsed info, is reported only after the
 * commit succeeds. Every other path reports -1005 for transport errors or -1006 for bad bodies.
 * Dialog dismissal is posted to the activity's UI thread.
 */
package share.weixin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

import http.callback.HttpCallback;

import share.core.model.ErrorMessage;
import share.core.util.PrefStore;
import share.weixin.model.WeixinUserInfo;
import share.weixin.parser.WeixinUserInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinAuthListener extends HttpCallback {

    public final PlatformWeixin platform;
    public final PlatformWeixin.UserInfoRequest listener;
    public final Dialog dialog;

    public WeixinAuthListener(PlatformWeixin platformWeixin, Dialog dialog, PlatformWeixin.UserInfoRequest request) {
        super();
        this.platform = platformWeixin;
        this.dialog = dialog;
        this.listener = request;
    }

    @Override
    public void onError(String err_type, long requestId, int httpStatusCode, Exception e) {
        //dismiss wait dialog
        if (this.platform.isActivityValid() && dialog != null && dialog.isShowing()) {
            this.platform.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An exception from dismiss is caught inside the posted task and does not
                    // affect the result already being reported.
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        this.platform.notifyResult(3006, ErrorMessage.fromCode(platform.getActivity(), -1005), null);
    }

    @Override
    public boolean onResponse(String reqTag, long requestId, String response) {
        // Returns false with no notification once the activity is gone.
        if (!this.platform.isActivityValid()) return false;
        //dismiss wait dialog
        if (dialog != null && dialog.isShowing()) {
            this.platform.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObject = new JSONObject(response);
                // Any body containing errcode, whatever its value, is treated as a failure and
                // reported through toErrorResult.
                if (responseObject.has("errcode")) {
                    int errcode = responseObject.getInt("errcode");
                    this.platform.notifyResult(3006, this.platform.toErrorResult(errcode), null);
                    return false;
                }
                // parseUserInfo returns null for unparsable JSON, and that null falls through to
                // the -1006 report.
                WeixinUserInfo userInfo = WeixinUserInfoParser.parseUserInfo(response);
                if (userInfo != null) {
                    SharedPreferences.Editor editor = new PrefStore(this.platform.getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND).edit();
                    editor.putString("user_info", response);
                    editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
                    // Success is reported only when commit returns true; a failed commit falls
                    // through to -1006.
                    if (editor.commit()) {
                        this.platform.notifyResult(3006, ErrorMessage.fromCode(this.platform.getActivity(), 0),
                                null, userInfo);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        this.platform.notifyResult(3006, ErrorMessage.fromCode(this.platform.getActivity(), -1006), null);
        return false;
    }

}
