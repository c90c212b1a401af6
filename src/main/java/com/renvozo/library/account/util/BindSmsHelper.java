/*
 * A single static entry point with no state of its own: callers hand in the activity, scene type,
 * area code and number, and the outcome comes back through the VerifyCodeHelper listener.
 */
package com.renvozo.library.account.util;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bind.code.VerifyCodeHelper;
import com.renvozo.library.account.common.enums.SceneType;

import app.account.flow.PhoneAccountActions;

/** Sends the code that binds a phone (the text code of PhoneAccountActions, operation "bind_phone"). */
public class BindSmsHelper {

    public static void sendVerifyCode(BaseAccountSdkActivity activity, SceneType sceneType, String areaCode, String phone,
                                      VerifyCodeHelper listener) {
        // A new AccountSdkBindDataBean is built on every call, so no bind data carries over from
        // an earlier send.
        PhoneAccountActions.requestTextVerifyCode(activity, areaCode, phone, "bind_phone", new AccountSdkBindDataBean(),
                null, null, listener, null, sceneType);
    }
}
