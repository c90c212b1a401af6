/*
 * Reads device and subscriber identifiers, each behind a chain of gates: a TeemoContext instance,
 * its per-identifier privacy switch, and, for telephony-backed values, an SDK level below Q plus
 * READ_PHONE_STATE checked through RefreshPolicy. When a gate fails or a call throws, a method
 * returns null, an empty string or the caller's value, depending on the method. The guuid is the
 * one identifier the code creates itself: a random UUID persisted in TeemoContext storage under
 * PrefsKey.gUuid and reused on later calls. getDeviceFingerprint passes no gates and builds a
 * digit string from the lengths of Build fields.
 */
package app.contextcheck;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;

import java.util.UUID;

import app.context.TeemoContext;
import analytics.permission.RefreshPolicy;
import app.storage.PrefsKey;
import app.util.StringHelper;

public final class DeviceIdUtil {

    public static String getAndroidId(Context context, String value) {
        TeemoContext teemoContext = TeemoContext.getInstance();
        // Without a TeemoContext instance the privacy switch can't be consulted, so the identifier
        // is withheld.
        if (teemoContext == null || !teemoContext.isPrivacyAllowed(PrivacyControl.C_ANDROID_ID)) {
            return null;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // A failed lookup leaves androidId null, and the empty check below turns that into a
            // null result.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(androidId)) {
            return null;
        }
        return androidId;
    }

    public static String getGuuid(Context context, String value) {
        return getOrCreateGuuid(null, false);
    }

    /**
     * Returns the stored guuid, or creates and stores a random UUID when none is stored; returns
     * value unchanged when there is no TeemoContext or storage access throws.
     */
    public static String getOrCreateGuuid(String value, boolean requestGeneratedNow) {
        TeemoContext teemoContext = TeemoContext.getInstance();
        if (teemoContext == null) {
            return value;
        }
        try {
            String guuid = teemoContext.storage.getValue(PrefsKey.gUuid);
            // requestGeneratedNow forces a new UUID that overwrites the stored one, even when a
            // guuid is already present.
            if (requestGeneratedNow || TextUtils.isEmpty(guuid)) {
                UUID uuid = UUID.randomUUID();
                guuid = uuid.toString();
                Log.e("DeviceUtil", "guuid ->" + guuid);
                teemoContext.storage.putValue(PrefsKey.gUuid, guuid);
            }
            return guuid;
        } catch (Exception e) {
            return value;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        TeemoContext teemoContext = TeemoContext.getInstance();
        if (teemoContext == null || !teemoContext.isPrivacyAllowed(PrivacyControl.C_HARDWARE_SERIAL_NUMBER)) {
            return null;
        }
        // From Q onward the serial is not read at all, and the result is an empty string rather
        // than the null returned by the privacy gate above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (!hasPermission) {
                return "";
            }
            // From O the serial comes from Build.getSerial; older versions read the static
            // Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Build.getSerial();
            }
            return Build.SERIAL;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every failed gate, a missing TelephonyManager, an empty SIM serial or an exception yields
     * the caller's value as the result.
     */
    public static String getIccid(Context context, String value) {
        TeemoContext teemoContext = TeemoContext.getInstance();
        if (teemoContext == null || !teemoContext.isPrivacyAllowed(PrivacyControl.C_ICCID)) {
            return value;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return value;
        }
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (!hasPermission) {
                return value;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return value;
            }
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            if (TextUtils.isEmpty(simSerialNumber)) {
                return value;
            }
            return simSerialNumber;
        } catch (Exception e) {
            return value;
        }
    }

    public static String getImei(Context context, String value) {
        TeemoContext teemoContext = TeemoContext.getInstance();
        if (teemoContext == null || !teemoContext.isPrivacyAllowed(PrivacyControl.C_IMEI)) {
            return value;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return value;
        }
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (!hasPermission) {
                return value;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei;
            // From O the IMEI is tried first and the MEID is used when it is empty; older versions
            // use getDeviceId. An empty result or any exception returns value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
                if (TextUtils.isEmpty(imei)) {
                    imei = telephonyManager.getMeid();
                }
            } else {
                imei = telephonyManager.getDeviceId();
            }
            if (TextUtils.isEmpty(imei)) {
                return value;
            }
            return imei;
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Uses the same gates as getIccid, but every failure returns null instead of the caller's
     * value.
     */
    public static String getImsi(Context context, String value) {
        TeemoContext teemoContext = TeemoContext.getInstance();
        if (teemoContext == null || !teemoContext.isPrivacyAllowed(PrivacyControl.C_IMSI)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            boolean hasPermission = RefreshPolicy.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (!hasPermission) {
                return null;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }
            String imsi = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(imsi)) {
                return null;
            }
            return imsi;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceFingerprint() {
        // Starts with the literal "35" and appends, for each of 13 Build fields, its length mod
        // 10, which gives a 15-character string; for example, a MODEL 12 characters long
        // contributes the digit 2.
        return StringHelper.newBuilderFromString("35")
                .append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10)
                .toString();
    }
}
