/*
 * Reads push settings from the mt_push.config shared preferences and writes the current address
 * index and token-request flag back through PrefsHelper. instance is a shared object, and the
 * address list is cached in memory after its first non-empty load.
 */
package app.push.mqtt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;
import app.push.core.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class PushConfig {
    public ArrayList<String> ipAddressList = new ArrayList();
    /**
     * Returns an empty string when no client id has been stored.
     */
    public String getClientId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE);
        return settings.getString("key_client_id_", "");
    }

    /**
     * Loads the comma-separated key_ip_address_list only while the cached list is empty, so a
     * stored a,b gives two entries and later calls skip the prefs. Entries are not trimmed. The
     * live list is returned, so a caller that changes it changes the cache.
     */
    public ArrayList<String> getIpAddressList(Context context) {
        if (this.ipAddressList == null) {
            this.ipAddressList = new ArrayList();
        }

        try {
            if (this.ipAddressList.size() == 0) {
                SharedPreferences settings = context.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE);
                String ipStr = settings.getString("key_ip_address_list", "");
                if (!TextUtils.isEmpty(ipStr)) {
                    String[] split = ipStr.split(",");
                    this.ipAddressList.addAll(Arrays.asList(split));
                }
            }
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, logger.tag, e);
        }

        return this.ipAddressList;
    }

    public static PushConfig instance = new PushConfig();

    public String getToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE);
        return settings.getString("key_token_", "");

    }

  public boolean isDebug(Context context) {
        SharedPreferences settings = context.getSharedPreferences("mt_push.config", Context.MODE_PRIVATE);
        return settings.getBoolean("key_debug", false);

    }

    /**
     * Returns this so the setters can be chained.
     */
    public PushConfig setCurrentIpAddressIndex(Context context, int index) {
        PrefsHelper.putIntPref(context, "mt_push.config", "key_cur_ip_address_index_", index);
        return this;
    }

    public PushConfig setRequestTokenFlag(Context context, boolean isSucc) {
        PrefsHelper.putBooleanPref(context, "mt_push.config", "key_request_token_flag_", isSucc);
        return this;
    }
}
