/*
 * Reads saved Tencent login data from the "com_tencent_sdk_android" preferences through PrefStore:
 * the expiry as the decimal string of a stored long, and the token string.
 */
package share.tencent.token;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import share.core.util.PrefStore;

public class TencentTokenStore {


    public static String getExpiresTime(Context context) {
        PrefStore pref = new PrefStore(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        String key = "EXPIRESTIME";
        // An absent key yields "0"; a value stored under a type other than long makes getLong
        // throw ClassCastException.
        return pref.sharedPreferences.getLong(key, 0L)+"";
    }

    public static String getToken(Context context) {
        PrefStore pref = new PrefStore(context, "com_tencent_sdk_android", Context.MODE_APPEND);
        String token = pref.getString("TOKEN", "");
        // The log shows only whether the token is empty, never its value; an absent token returns
        // "".
        SNSLog.debug("readToken: pref:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        String key = "TOKEN";
        return pref.getString(key, "");
    }

}
