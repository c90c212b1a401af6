/*
 * Finds the mobile operator of the current network through AuthnHelper.getNetworkType and caches
 * it in a static field. getMobileOperator reuses the cache, and resolveMobileOperator can force a
 * fresh query. queryMobileOperator maps the reply's operatortype code to a MobileOperator through
 * operatorsByCode and returns null on any failure.
 */
package app.account.flow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取当前网络所属运营商
 */
public class MobileOperatorHelper {

    /**
     * 获取当前手机号码所属运营商类型
     */
    @Nullable
    public static MobileOperator getMobileOperator(Context context) {
        // Queries only when nothing is cached yet.
        return resolveMobileOperator(context, false);
    }

    @Nullable
    public static MobileOperator resolveMobileOperator(Context context, boolean forceQuery) {
        // A null answer is stored as null, so it does not stick: the next call queries again until
        // some operator is found.
        if (cachedOperator == null || forceQuery) {
            cachedOperator = queryMobileOperator(context);
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("Mobile Operator is : " + cachedOperator);
        }

        return cachedOperator;
    }

    /**
     * Shared by every caller, and written only by resolveMobileOperator.
     */
    @Nullable
    public static MobileOperator cachedOperator = null;

    /**
     * Operator type codes from the network-type reply: 1 maps to CMCC, 2 to CUCC and 3 to CTCC.
     * Any other code yields null.
     */
    public static final Map<String, MobileOperator> operatorsByCode = new HashMap<>();

    static {
        operatorsByCode.put("1", MobileOperator.CMCC);
        operatorsByCode.put("2", MobileOperator.CUCC);
        operatorsByCode.put("3", MobileOperator.CTCC);
    }

    @Nullable
    public static MobileOperator queryMobileOperator(Context context) {
        try {
            // The permission checks only write log lines while debug logging is on. A missing
            // permission does not stop the query.
            final AccountSdkLog.DebugLevel debugLevel = AccountSdkLog.getDebugLevel();
            if (debugLevel != AccountSdkLog.DebugLevel.NONE) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                    AccountSdkLog.error("No Internet permission!");
                } else {
                    AccountSdkLog.info("android.permission.INTERNET is granted !");
                }

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    AccountSdkLog.error("No Permission android.permission.READ_PHONE_STATE");
                } else {
                    AccountSdkLog.info("android.permission.READ_PHONE_STATE is granted !");
                }

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                    AccountSdkLog.error("No Permission android.permission.ACCESS_NETWORK_STATE");
                } else {
                    AccountSdkLog.info("android.permission.ACCESS_NETWORK_STATE is granted !");
                }

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                    AccountSdkLog.error("No Permission android.permission.ACCESS_WIFI_STATE");
                } else {
                    AccountSdkLog.info("android.permission.ACCESS_WIFI_STATE is granted !");
                }
            }

            // Any exception from the SDK call or from reading its reply is swallowed, and the
            // method then returns null.
            JSONObject result = AuthnHelper.getInstance(context).getNetworkType(context);
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("getMobileOperator result :" + result.toString());
            }

            // A missing key, an empty value or an unknown code all return null. For example, an
            // operatortype of 2 returns CUCC.
            if (result.has("operatortype")) {
                final String opType = result.optString("operatortype");
                if (!TextUtils.isEmpty(opType)) {
                    if (operatorsByCode.containsKey(opType)) {
                        return operatorsByCode.get(opType);
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return null;
    }
}
