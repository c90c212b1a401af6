/*
 * Reads callbackEvent from the js action. A missing or empty value returns false; otherwise the
 * string is wrapped in a MessageHolder and posted on the default EventBus.
 */
package com.renvozo.library.account.webauth;

import android.text.TextUtils;

import account.params.MessageHolder;

import org.json.JSONObject;

public class CallbackEventAction extends JsAction{

    @Override
    public boolean handle(JSONObject jsonObject) {
        String cb = jsonObject.optString("callbackEvent");
        if (TextUtils.isEmpty(cb))
            return false;
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageHolder(cb));
        return true;
    }

}
