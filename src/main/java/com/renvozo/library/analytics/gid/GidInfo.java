/*
 * Holds one device identity record: a server-assigned id with its status, update time and format
 * version, plus a set of device identifiers. A record is either gathered from the current app
 * state through the TeemoContext constructor, or rebuilt from the Base64 JSON text that
 * getBinaryString produces. The two are meant as a round trip: the keys that getBinaryString
 * writes are the keys the string constructor reads, except Mac, which is written but never read
 * back. A caller assigns an id through update, then serializes the record.
 */
package com.renvozo.library.analytics.gid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.gid.GidHelper;
import app.context.TeemoContext;
import app.contract.StatusInfo;
import app.storage.PrefsKey;
import app.storage.StorageManager;
import app.contextcheck.DeviceIdUtil;
import app.contextcheck.JsonUtil;
import app.util.StringHelper;

import org.json.JSONObject;

public class GidInfo implements StatusInfo {

    /**
     * Written into mVersion by the field initializer and by update. A decoded record with no "Ver"
     * key gets 0 instead, so an old record can be told apart from a current one.
     */
    public static final int GID_VERSION = 1;
    public static final String KEY_ID = "Id";
    public static final String KEY_STATUS = "Status";
    public static final String KEY_UPDATE_AT = "UpdateAt";
    public static final String KEY_IMEI = "Imei";
    public static final String KEY_ICC_ID = "IccId";
    public static final String KEY_MAC = "Mac";
    public static final String KEY_ANDROID_ID = "AndroidId";
    public static final String KEY_DEVICE_MODEL = "DeviceModel";
    public static final String KEY_ADS_ID = "AdsId";
    public static final String KEY_VERSION = "Ver";
    public static final String KEY_G_UUID = "GuuId";
    public static final String KEY_MSA_OAID = "OAID";
    public static final String KEY_MSA_VAID = "VAID";
    public static final String KEY_MSA_AAID = "AAID";

    /**
     * Status codes kept as short, while mStatus and getStatus use int, so comparisons widen these
     * values.
     */
    public static final short STATUS_OK = 1;
    public static final short STATUS_OK_MODIFY = 2;
    public static final short STATUS_ERROR_SERVER = 100;
    public static final short STATUS_ERROR_MATCH = 202;

    /**
     * Only these four fields change after construction; they are set by decoding or by update, and
     * every identifier below is final.
     */
    private String mId;
    private int mStatus;
    private long mUpdateAt;
    private int mVersion = GID_VERSION;
    public final String mImei;
    public final String mIccId;
    /**
     * Always the empty string; the string constructor never reads the Mac key back.
     */
    public final String mMac = "";
    public final String mAndroidId;
    public final String mDeviceModel;
    public final String mAdsId;
    public final String mGuuId;
    public final String mOaid;
    public final String mVaid;
    public final String mAaid;

    /**
     * A null or empty input yields a blank record: every identifier and mId are null, status and
     * update time are 0, and the version keeps GID_VERSION. Otherwise, any key missing from the
     * decoded JSON becomes null or 0.
     */
    public GidInfo(String binaryString) {
        if (TextUtils.isEmpty(binaryString)) {
            mImei = null;
            mIccId = null;
            mAndroidId = null;
            mAdsId = null;
            mGuuId = null;
            mOaid = null;
            mVaid = null;
            mAaid = null;
            mDeviceModel = null;
        } else {
            // Decoding uses the platform default charset, the same one getBytes uses in
            // getBinaryString. The cast requires parseJson to return a JsonObjectWrapper;
            // otherwise a ClassCastException is thrown.
            JsonUtil.JsonObjectWrapper json = (JsonUtil.JsonObjectWrapper) JsonUtil.parseJson(new String(Base64.decode(binaryString, Base64.DEFAULT)));
            mId = json.optString(KEY_ID, null);
            mStatus = json.optInt(KEY_STATUS, 0);
            mUpdateAt = json.optLong(KEY_UPDATE_AT, 0L);
            mImei = json.optString(KEY_IMEI, null);
            mIccId = json.optString(KEY_ICC_ID, null);
            mAndroidId = json.optString(KEY_ANDROID_ID, null);
            mAdsId = json.optString(KEY_ADS_ID, null);
            // Unlike the empty-input branch, a missing key sets the version to 0, not GID_VERSION.
            mVersion = json.optInt(KEY_VERSION, 0);
            mGuuId = json.optString(KEY_G_UUID, null);
            mOaid = json.optString(KEY_MSA_OAID, null);
            mVaid = json.optString(KEY_MSA_VAID, null);
            mAaid = json.optString(KEY_MSA_AAID, null);
            mDeviceModel = json.optString(KEY_DEVICE_MODEL, null);
        }
    }

    /**
     * Builds a record from live state with no id yet: mId is null, status and update time are 0,
     * and version is GID_VERSION until update is called.
     */
    public GidInfo(TeemoContext ac) {
        StorageManager sp = ac.storage;
        Context applicationContext = ac.appContext;
        // When the flag is true, IMEI and ICCID come only from storage. Otherwise DeviceIdUtil is
        // called with the context and the stored value.
        if (ac.isGdprAllowed) {
            mImei = sp.getValue(PrefsKey.imei);
            mIccId = sp.getValue(PrefsKey.iccId);
        } else {
            String storedImei = sp.getValue(PrefsKey.imei);
            mImei = DeviceIdUtil.getImei(applicationContext, storedImei);
            String storedIccId = sp.getValue(PrefsKey.iccId);
            mIccId = DeviceIdUtil.getIccid(applicationContext, storedIccId);
        }
        mAndroidId = sp.getValue(PrefsKey.androidId);
        boolean updating = GidHelper.updating;
        // A record built this way never carries an advertising id.
        mAdsId = null;
        mDeviceModel = Build.MODEL;
        mGuuId = sp.getValue(PrefsKey.gUuid);
        mOaid = sp.getValue(PrefsKey.deviceIdOaid);
        mVaid = sp.getValue(PrefsKey.deviceIdVaid);
        mAaid = sp.getValue(PrefsKey.deviceIdAaid);
    }

    /**
     * Serializes every field, Mac included, to JSON and Base64-encodes it. DEFAULT flags insert
     * line breaks, and the string constructor decodes with DEFAULT, which accepts them.
     */
    public String getBinaryString() {
        JsonUtil.JsonObjectWrapper json = new JsonUtil.JsonObjectWrapper(new JSONObject());
        json.putString(KEY_ID, mId);
        json.putInt(KEY_STATUS, mStatus);
        json.putLong(KEY_UPDATE_AT, mUpdateAt);
        json.putString(KEY_IMEI, mImei);
        json.putString(KEY_ICC_ID, mIccId);
        json.putString(KEY_MAC, mMac);
        json.putString(KEY_ANDROID_ID, mAndroidId);
        json.putString(KEY_DEVICE_MODEL, mDeviceModel);
        json.putString(KEY_ADS_ID, mAdsId);
        json.putString(KEY_G_UUID, mGuuId);
        json.putInt(KEY_VERSION, mVersion);
        json.putString(KEY_MSA_VAID, mVaid);
        json.putString(KEY_MSA_OAID, mOaid);
        json.putString(KEY_MSA_AAID, mAaid);
        return Base64.encodeToString(json.getJsonObject().toString().getBytes(), Base64.DEFAULT);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    public long getUpdateAt() {
        return mUpdateAt;
    }

    public int getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        // Each appendStringCharString call writes a value, its closing quote and the next label.
        // mIccId and mMac are quoted by hand instead.
        StringBuilder sb = StringHelper.newBuilderFromString("GidInfo{mId='");
        StringHelper.appendStringCharString(sb, mId, '\'', ", mStatus=");
        sb.append(mStatus);
        sb.append(", mUpdateAt=");
        sb.append(mUpdateAt);
        sb.append(", mVersion=");
        sb.append(mVersion);
        sb.append(", mImei='");
        StringHelper.appendStringCharString(sb, mImei, '\'', ", mIccId='");
        sb.append(mIccId);
        sb.append('\'');
        sb.append(", mMac='");
        sb.append(mMac);
        sb.append('\'');
        sb.append(", mAndroidId='");
        StringHelper.appendStringCharString(sb, mAndroidId, '\'', ", mDeviceModel='");
        StringHelper.appendStringCharString(sb, mDeviceModel, '\'', ", mAdsId='");
        StringHelper.appendStringCharString(sb, mAdsId, '\'', ", mGuuId='");
        StringHelper.appendStringCharString(sb, mGuuId, '\'', ", mOaid='");
        StringHelper.appendStringCharString(sb, mOaid, '\'', ", mVaid='");
        StringHelper.appendStringCharString(sb, mVaid, '\'', ", mAaid='");
        return StringHelper.appendTwoChars(sb, mAaid, '\'', '}');
    }

    /**
     * Stamps wall-clock milliseconds and resets the version. For example, a record decoded with
     * Ver 0 reports version 1 after this call.
     */
    public void update(String gid, int status) {
        mId = gid;
        mStatus = status;
        mUpdateAt = System.currentTimeMillis();
        mVersion = GID_VERSION;
    }
}
