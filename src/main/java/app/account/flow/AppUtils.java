/*
 * Collects device, app and network facts for the account code: Android ID, app version name,
 * model, OS release, IMEI, SIM serial, carrier label, network class, manifest metadata, locale
 * region and whether a package is installed. Most getters first return a public static field when
 * it is non-empty, so code that sets those fields overrides what the device reports. Only getImei
 * and getSimSerial store what they read back into their field, so later calls reuse it. Device
 * reads that need READ_PHONE_STATE check it first, and failures become an empty string, a
 * caller-given fallback, null, false or "other" instead of an exception.
 */
package app.account.flow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renvozo.library.account.util.AccountSdkLog;

import java.util.Arrays;
import java.util.Locale;

import app.account.event.AccountSdkFacade;
import app.account.event.TokenStateListener;
import app.tracking.TrackingApplication;

public class AppUtils
{
    /**
     * Preset values: when one is non-empty, the matching getter returns it as-is instead of
     * querying the device. imei and simSerial are also filled in by their own getters.
     */
    public static String imei;
    public static String androidId;
    public static String osVersion;
    public static String simSerial;
    public static String operatorName;
    public static String deviceModel;
    public static String networkType;
    /**
     * May stay null; getMetaChannel turns null or empty into "".
     */
    @Nullable
    public static String metaChannel;
    public static String cachedValue;

    /**
     * Reads Settings.Secure ANDROID_ID only when the facade's status listener exists and reports
     * valid. Otherwise, or if the read throws, the result is "". The value read is returned but
     * not stored in androidId, so each call reads again.
     */
    public static String getAndroidId(final Context context) {
        if (!TextUtils.isEmpty(AppUtils.androidId)) {
            return AppUtils.androidId;
        }
        final TokenStateListener statusListener = AccountSdkFacade.getStatusListener();
        if (statusListener != null && statusListener.isValid()) {
            try {
                return Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception ex) {
                AccountSdkLog.error(ex.toString());
            }
        }
        return "";
    }

    /**
     * Looks up this app's own package through the static application. A lookup failure gives "",
     * while a package with no version name can still give null.
     */
    public static String getAppVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = TrackingApplication.currentApplication.getPackageManager().getPackageInfo(TrackingApplication.currentApplication.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {}
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.versionName;
    }

    /**
     * Falls back to Build.MODEL when no preset model is set. getDeviceBrand builds on this value.
     */
    public static String getDeviceModel() {
        if (!TextUtils.isEmpty(AppUtils.deviceModel)) {
            return AppUtils.deviceModel;
        }
        return Build.MODEL;
    }

    /**
     * Falls back to Build.VERSION.RELEASE when osVersion is empty.
     */
    public static String getOsVersion() {
        if (!TextUtils.isEmpty(AppUtils.osVersion)) {
            return AppUtils.osVersion;
        }
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the cached or freshly read device ID, else the caller's fallback s; any exception
     * also gives s. Example: with the permission denied, getImei(ctx, "none") gives "none" and
     * leaves imei unset. With it granted and a null device ID, null is stored, so the next call
     * reads again.
     */
    public static String getImei(final Context context, String s) {
        if (!TextUtils.isEmpty(AppUtils.imei)) {
            return AppUtils.imei;
        }
        try {
            // Without the permission the fallback is
            // returned.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                // The result is cached in imei before the null check, so a non-null ID is reused
                // by later calls.
                final String deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
                AppUtils.imei = deviceId;
                if (deviceId != null) {
                    s = deviceId;
                }
            }
        }
        catch (Exception ex) {}
        return s;
    }

    /**
     * Joins brand and model with a dash, e.g. brand "Acme" and model "X1" give "Acme-X1". A preset
     * deviceModel replaces the model part.
     */
    public static String getDeviceBrand() {
        return Build.BRAND + "-" + getDeviceModel();
    }

    @NonNull
    public static String getMetaChannel() {
        if (!TextUtils.isEmpty(AppUtils.metaChannel)) {
            return AppUtils.metaChannel;
        }
        return "";
    }

    /**
     * Reads key s from the meta-data entries of this app's manifest and returns its toString, so
     * an integer value 5 comes back as "5". A missing key also gives null.
     */
    public static String getMetaData(final Context context, final String s) {
        try {
            // An absent metadata bundle throws, is logged and
            // ends in null.
            final Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(s);
            if (value != null) {
                return value.toString();
            }
        }
        catch (Exception ex) {
            AccountSdkLog.error(ex.toString());
        }
        return null;
    }

    /**
     * Classifies the active connection as "WIFI", "2G", "3G", "4G" or "other". The result is not
     * stored in networkType, so only a preset value skips the query. Example: a connected mobile
     * network with subtype LTE gives "4G", and HSPA gives "3G".
     */
    public static String getNetworkType(final Context context) {
        if (!TextUtils.isEmpty(AppUtils.networkType)) {
            return AppUtils.networkType;
        }
        String s = "other";
        if (context == null) {
            return s;
        }
        // s2 starts as "other" and keeps that value unless a branch below matches.
        String s2 = s;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return "other";
            }
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // Only mobile and Wi-Fi count. Any other connected type, or no connection,
                // gives "other".
                final int type = activeNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // Groups TelephonyManager network types. Subtypes not
                    // listed stay "other".
                    switch (activeNetworkInfo.getSubtype()) {
                        default: {
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            s2 = "2G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            s2 = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            s2 = "4G";
                            break;
                        }
                    }
                }
                else if (type == ConnectivityManager.TYPE_WIFI) {
                    s2 = "WIFI";
                }
                else {
                    s2 = s;
                }
            }
        }
        catch (Exception ex) {
            // Any failure while querying connectivity also yields "other".
            s2 = s;
        }
        return s2;
    }

    /**
     * Reads the SIM serial only below Android Q and only with READ_PHONE_STATE, caching it in
     * simSerial; otherwise the fallback s is returned. A non-null value already in simSerial wins
     * over s, even when that value is empty.
     */
    public static String getSimSerial(final Context context, String s) {
        if (!TextUtils.isEmpty(AppUtils.simSerial)) {
            return AppUtils.simSerial;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                AppUtils.simSerial = ((TelephonyManager)context.getSystemService("phone")).getSimSerialNumber();
            }
            if (AppUtils.simSerial != null) {
                s = AppUtils.simSerial;
            }
        }
        catch (Exception ex) {}
        return s;
    }

    /**
     * Maps the SIM operator code to one of three fixed labels. No permission, no telephony
     * service, a null code, an unlisted code or any exception all give "". The label is not cached
     * in operatorName.
     */
    public static String getOperatorName(final Context context) {
        if (!TextUtils.isEmpty(AppUtils.operatorName)) {
            return AppUtils.operatorName;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            String simOperator = null;
            if (telephonyManager != null) {
                simOperator = telephonyManager.getSimOperator();
            }
            // Logs the raw operator string only when debug logging is on.
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                final StringBuilder sb = new StringBuilder();
                sb.append("AccountSdkAppUtils getSimOperatorInfo operatorString:");
                sb.append(simOperator);
                AccountSdkLog.debug(sb.toString());
            }
            if (simOperator == null) {
                return "";
            }
            // n indexes the matched code, with -1 meaning no match. hashCode narrows the
            // candidates and equals confirms them, so a string whose hash collides with a listed
            // code still ends at -1.
            int n = -1;
            switch (simOperator.hashCode()) {
                case 49679477: {
                    if (simOperator.equals("46007")) {
                        n = 2;
                        break;
                    }
                    break;
                }
                case 49679476: {
                    if (simOperator.equals("46006")) {
                        n = 5;
                        break;
                    }
                    break;
                }
                case 49679475: {
                    if (simOperator.equals("46005")) {
                        n = 8;
                        break;
                    }
                    break;
                }
                case 49679474: {
                    if (simOperator.equals("46004")) {
                        n = 3;
                        break;
                    }
                    break;
                }
                case 49679473: {
                    if (simOperator.equals("46003")) {
                        n = 7;
                        break;
                    }
                    break;
                }
                case 49679472: {
                    if (simOperator.equals("46002")) {
                        n = 1;
                        break;
                    }
                    break;
                }
                case 49679471: {
                    if (simOperator.equals("46001")) {
                        n = 4;
                        break;
                    }
                    break;
                }
                case 49679470: {
                    if (simOperator.equals("46000")) {
                        n = 0;
                        break;
                    }
                    break;
                }
                case 49679502: {
                    if (simOperator.equals("46011")) {
                        n = 9;
                        break;
                    }
                    break;
                }
                case 49679479: {
                    if (simOperator.equals("46009")) {
                        n = 6;
                        break;
                    }
                    break;
                }
            }
            // Indexes 0–3, 4–6 and 7–9 each share one label. -1 hits default and falls through to
            // the final return of "".
            switch (n) {
                default: {
                    break;
                }
                case 0:
                case 1:
                case 2:
                case 3: {
                    return "中国移动";
                }
                case 4:
                case 5:
                case 6: {
                    return "中国联通";
                }
                case 7:
                case 8:
                case 9: {
                    return "中国电信";
                }
            }
        }
        catch (Exception ex) {
            AccountSdkLog.error(ex.toString());
        }
        return "";
    }

    /**
     * True when the default locale's country code is in the fixed list of two-letter codes,
     * compared case-sensitively. A locale with no country gives "" and so false.
     */
    public static boolean isEuCountry() {
        if (!TextUtils.isEmpty(null)) {
            throw null;
        }
        return Arrays.asList("AT", "IT", "BE", "BG", "LV", "HR", "LU", "CY", "MT", "CZ", "CS", "NL", "DK", "PL", "EE", "PT", "FI", "SF", "RO", "SK", "FR", "DE", "SI", "GR", "ES", "HU", "SE", "IE", "GB").contains(Locale.getDefault().getCountry());
    }

    /**
     * Reports whether the package manager resolves packageName. Any Throwable, including
     * NameNotFoundException for an absent package, gives false.
     */
    public static boolean isPackageInstalled(final String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = TrackingApplication.currentApplication.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (Throwable t) {}
        return packageInfo != null;
    }
}
