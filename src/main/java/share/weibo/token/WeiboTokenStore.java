/*
 * Returns the Weibo access token saved under "access_token" in the private "com_weibo_sdk_android"
 * preferences, or "" when absent; the log shows only whether it is empty.
 */
package share.weibo.token;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import share.core.util.PrefStore;

public class WeiboTokenStore {


    public static String getAccessToken(Context ctx) {
        PrefStore pref = new PrefStore(ctx, "com_weibo_sdk_android", Context.MODE_PRIVATE);
        String token = pref.getString("access_token", "");
        SNSLog.debug("readToken: pref:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        return pref.getString("access_token","");
    }

}
