/*
 * Connects the share framework to the QQ SDK: realAuthorize logs in and stores the returned token,
 * openid, expiry and pay token in preferences, and shareLink sends a link to a QQ chat. Both
 * create a fresh Tencent instance and replace the static listener, which onActivityResult hands to
 * the SDK, so results reach whichever call was made last; release clears it. Results go out
 * through notifyResult and notifyCancel under action 65537 for login and 1001 for sharing.
 */
package com.renvozo.libmtsns.Tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import share.core.platform.PlatformHandler;
import share.core.model.ErrorMessage;
import share.core.util.PrefStore;
import http.client.RequestDispatcher;
import share.tencent.listener.TencentUiListener;

import org.json.JSONObject;

/**
 * QQ空间平台API
 * 
 */
public class PlatformTencent extends PlatformHandler
{

    /**
     * Replaced on every realAuthorize or shareLink call.
     */
    public Tencent tencent;
    
    /**
     * Static, so all instances share it; only the most recent login or share listener receives
     * onActivityResult data.
     */
    public static TencentUiListener listener;
    
    /**
     * Handed out by getRequestCodes as the request codes this handler answers to.
     */
    public static final int[] errorCodes = new int[]{11101,10104,10103,5669};
    
    @Override
    public int[] getRequestCodes()
    {
        return errorCodes;
    }

    public PlatformTencent(Activity activity)
    {
        super(activity);
    }

    @Override
    public void revoke(int code)
	{
		// Cancels pending requests by URL: 1002 for the photo upload endpoint, 1003 for the
		// picture post, 65536 passes "ALL" to the dispatcher; any other code does nothing.
		switch (code) {
		case 1002:
			RequestDispatcher.getInstance().cancel("https://graph.qq.com/photo/upload_pic");
			break;
		case 1003:
			RequestDispatcher.getInstance().cancel("https://graph.qq.com/t/add_pic_t");
			break;
			
	    case 65536:
	    	RequestDispatcher.getInstance().cancel("ALL");
			break;
		default:
			break;
		}
	}

	@Override
    public void realAuthorize(final AuthCallback callback)
    {
        // An unusable activity ends the call here, so the callback is never invoked.
        if (!isActivityValid()) {
            return;
        }

        // The third argument is the app's package name plus ".mtsns.tencent", e.g. com.example.app
        // gives com.example.app.mtsns.tencent.
        tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getActivity(),getActivity().getApplication().getPackageName()+".mtsns.tencent");

        listener = new TencentUiListener()
        {
            @Override
            public void onJsonResponse(JSONObject values)
            {
                if (!isActivityValid()) {
                    return;
                }

                // A null response, or one without access_token or openid, is dropped silently: no
                // result is reported and the callback is not called.
                if (null != values) {
                    String access_token = values.optString("access_token");
                    // optLong gives 0 when expires_in is absent, and that 0 is stored as is.
                    long expiresTime = values.optLong("expires_in");
                    String openId = values.optString("openid");
                    String pay_token=values.optString("pay_token");

                    if (!(TextUtils.isEmpty(access_token) ||
                            TextUtils.isEmpty(openId)
                    )) {
                        Activity context = getActivity();
                        
                        // the access token itself is kept out of the log
                        SNSLog.info("TOKEN******");
                        SNSLog.info("EXPIRESTIME"+expiresTime);
                        SNSLog.info("OPENID"+openId);
                        
                        // The whole preference file is cleared first so nothing from an earlier
                        // login survives, then the four new values are written through a second
                        // editor.
                        PrefStore.Editor pref = (PrefStore.Editor) new PrefStore(context, "com_tencent_sdk_android", Context.MODE_APPEND).edit();
                        pref.clear();
                        pref.commit();

                        SharedPreferences.Editor pref2 = new PrefStore(context, "com_tencent_sdk_android", Context.MODE_APPEND).edit();
                        SNSLog.debug("keepAccessToken: pref:******");
                        pref2.putString("TOKEN", access_token);
                        pref2.putString("OPENID", openId);
                        pref2.putLong("EXPIRESTIME", expiresTime);
                        pref2.putString("PAY_TOKEN", pay_token);
                        pref2.commit();

                        // Success is reported under 65537 with code 0 before the callback runs.
                        notifyResult(65537,
                                new ErrorMessage(0,
                                        getActivity().getString(R.string.login_success)));

                        if (callback!=null)
                            callback.onComplete();
                    }
                }
            }

            @Override
            public void onCancel()
            {
            	if (!isActivityValid()) {
					return;
				}
                
                notifyCancel(65537);
            }

            @Override
            public void onError(UiError uiError)
            {
                if (!isActivityValid()) {
                    return;
                }

                notifyResult(65537, new ErrorMessage(uiError.errorCode, uiError.errorMessage));
            }
        };

        // Permissions requested at login, as one comma-separated string.
        String scope = "get_simple_userinfo,list_album,upload_pic,add_pic_t,set_user_face,get_info";

        tencent.login(getActivity(), scope, listener);
    }

    /** A link shared to a QQ chat: its page, title, summary and the sharing app's name. */
    public static class ShareLinkParams extends BaseRequest {
        public String url;
        public String title;
        public String subTitle;
        public String appName;
    }

    /** Shares a link to a QQ chat; the outcome is reported under action 1001 (code 0: shared). */
    public void shareLink(ShareLinkParams params)
    {
        if (!isActivityValid()) {
            return;
        }
        // Sharing does not depend on a prior login; it builds its own instance.
        tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getActivity(),getActivity().getApplication().getPackageName()+".mtsns.tencent");
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", params.url);
        bundle.putString("title", params.title);
        bundle.putString("summary", params.subTitle);
        bundle.putString("appName", params.appName);
        // Unlike the login listener, these handlers do not check isActivityValid before reporting.
        listener = new TencentUiListener()
        {
            @Override
            public void onComplete(Object response)
            {
                notifyResult(1001, ErrorMessage.fromCode(getActivity(), 0));
            }

            @Override
            public void onCancel()
            {
                notifyCancel(1001);
            }

            @Override
            public void onError(UiError uiError)
            {
                notifyResult(1001, new ErrorMessage(uiError.errorCode, uiError.errorMessage));
            }
        };
        tencent.shareToQQ(getActivity(), bundle, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Whatever the SDK returns goes to the current static listener; after release that
        // listener is null.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    @Override
    public void release() {
    	// Only the static listener is dropped; the Tencent instance field stays set.
    	listener = null;
    }
}
