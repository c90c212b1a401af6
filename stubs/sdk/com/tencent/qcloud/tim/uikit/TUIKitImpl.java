/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/** Logs in to IM. */
public class TUIKitImpl {
    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKitImpl", code, desc);
            }
        });
    }
}
