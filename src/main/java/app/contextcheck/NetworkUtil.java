/*
 * Reports the carrier name, whether a network is connected, and a label for the active connection.
 * getNetworkType maps the active connection to "WIFI", "NoNetwork" or a generation label from
 * getNetworkGeneration. For LTE, getNetworkGeneration calls getHighestNetworkType through the app
 * context held by TeemoContext to detect NR running on top of LTE. The public methods check
 * permissions through RefreshPolicy, and getHighestNetworkType uses PermissionUtil. Failures
 * return null, false, the given fallback or a zero type instead of throwing.
 */
package app.contextcheck;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.context.TeemoContext;
import logging.LogUtils;
import analytics.permission.RefreshPolicy;
import app.util.StringHelper;

public final class NetworkUtil {

    /**
     * Needs READ_PHONE_STATE and a SIM in the ready state; returns null in any other case or when
     * a call throws.
     */
    public static String getOperatorName(Context context, String value) {
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (!hasPermission) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String networkOperatorName = telephonyManager.getNetworkOperatorName();
            if (networkOperatorName == null) {
                return null;
            }

            return networkOperatorName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for a null context, missing ACCESS_NETWORK_STATE or INTERNET permission, no
     * ConnectivityManager, an exception, or a connected type other than Wi-Fi and mobile.
     */
    public static String getNetworkType(Context context, String value) {
        if (context == null) {
            return null;
        }
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
            if (!hasPermission) {
                return null;
            }
            hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.INTERNET);
            if (!hasPermission) {
                return null;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "NoNetwork";
            }
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WIFI";
                case ConnectivityManager.TYPE_MOBILE:
                    // A null fallback makes unrecognised mobile subtypes come back as null.
                    return getNetworkGeneration(networkInfo.getSubtype(), null);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Uses the same permission and manager gates as getNetworkType, but reports only whether the
     * active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
            if (!hasPermission) {
                return false;
            }
            hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.INTERNET);
            if (!hasPermission) {
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps a TelephonyManager network type code to "2G", "3G", "4G" or "5G"; unlisted codes,
     * NETWORK_TYPE_UNKNOWN among them, return fallback.
     */
    public static String getNetworkGeneration(int networkType, String fallback) {
        String currentNetworkType;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2G
                currentNetworkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                // 3G
                currentNetworkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                currentNetworkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19: // NETWORK_TYPE_LTE_CA (hidden constant)
            {
                // LTE is probed further: if the default data subscription reports NETWORK_TYPE_NR
                // the label becomes 5G; with no TeemoContext the LTE fallback comes back and the
                // label stays 4G.
                TeemoContext teemoContext = TeemoContext.getInstance();
                Context appContext = teemoContext != null ? teemoContext.appContext : null;
                int highestNetworkType = getHighestNetworkType(appContext, TelephonyManager.NETWORK_TYPE_LTE);
                switch (highestNetworkType) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        currentNetworkType = "5G";
                        break;
                    default:
                        currentNetworkType = "4G";
                        break;
                }
                break;
            }
            case TelephonyManager.NETWORK_TYPE_NR:
                currentNetworkType = "5G";
                break;
            default:
                currentNetworkType = fallback;
                break;
        }
        return currentNetworkType;
    }

    /**
     * Returns the data network type of the default data subscription, upgraded to NETWORK_TYPE_NR
     * when an LTE connection's service state reports NR. It returns fallback only for a null
     * context or missing READ_PHONE_STATE; if every lookup fails it returns 0, which
     * getNetworkGeneration labels 4G.
     */
    private static int getHighestNetworkType(Context context, int fallback) {
        Context appContext = context;
        if (appContext == null) {
            return fallback;
        }
        //记录开始时间
        long start = System.currentTimeMillis();
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (!PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
            return fallback;
        }
        int networkType = 0;
        try {
            // -1 matches SubscriptionManager.INVALID_SUBSCRIPTION_ID; below N the subscription is
            // never queried, so the plain getNetworkType path runs.
            int subId = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subId = SubscriptionManager.getDefaultDataSubscriptionId();
            }
            if (subId == -1) {
                networkType = tm.getNetworkType();
            } else {
                try {
                    // 通过反射按默认数据卡的subId获取数据网络类型
                    Method method = TelephonyManager.class.getDeclaredMethod("getDataNetworkType", int.class);
                    // The per-subscription getter is hidden, so it is reached reflectively and
                    // made accessible first.
                    method.setAccessible(true);
                    networkType = (int) method.invoke(tm, subId);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (networkType == 0) {
                    // 出现返回0也使用getNetworkType()方法尝试一下。
                    networkType = tm.getNetworkType();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Only an LTE result on Q or later is checked for NR; every other type is returned
        // unchanged.
        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                        // Repeats the default data subscription lookup so that the service state
                        // comes from the same subscription as the type read above.
                        int subId = -1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            subId = SubscriptionManager.getDefaultDataSubscriptionId();
                        }
                        ServiceState serviceState = null;
                        if (subId == -1) {
                            serviceState = telephonyManager.getServiceState();
                        } else {
                            try {
                                // Hidden per-subscription getter; when it throws or returns null,
                                // the default getServiceState is used.
                                Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                                method.setAccessible(true);
                                serviceState = (ServiceState) method.invoke(telephonyManager, subId);
                            } catch (Throwable tolerable) {
                                tolerable.printStackTrace();
                            }
                            if (serviceState == null) {
                                serviceState = telephonyManager.getServiceState();
                            }
                        }

                        // 通过ServiceState的文本判断是否处于NR(5G)状态
                        boolean newNRAvailable = false;
                        if (serviceState != null) {
                            // Relies on the text of ServiceState.toString: an nrState of
                            // NOT_RESTRICTED or CONNECTED counts as NR, so text containing
                            // "nrState=CONNECTED" yields NETWORK_TYPE_NR.
                            String serviceString = serviceState.toString();
                            if (TextUtils.isEmpty(serviceString)) {
                                newNRAvailable = false;
                            } else {
                                newNRAvailable = serviceString.contains("nrState=NOT_RESTRICTED")
                                        || serviceString.contains("nrState=CONNECTED");
                            }
                        }
                        int availableNetworkType = 0;
                        if (newNRAvailable) {
                            availableNetworkType = TelephonyManager.NETWORK_TYPE_NR;
                        }


                        if (availableNetworkType == TelephonyManager.NETWORK_TYPE_NR) {
                            networkType = TelephonyManager.NETWORK_TYPE_NR;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }

        //记录结束时间
        long end = System.currentTimeMillis();
        // Logs the elapsed wall-clock milliseconds; the early fallback returns above skip this
        // log.
        LogUtils.debug("", StringHelper
                .newBuilderFromString("getNetWorkType cost: ")
                .append(end - start)
                .toString()
        );

        return networkType;
    }

}
