/*
 * Keeps a device's gid record in storage and refreshes it against a server when it is missing,
 * older than its validity window or built from device identifiers that have since changed. Callers
 * go through refresh(), which debounces and posts a fresh helper's updater runnable to
 * ThreadSwitchDispatcher. The updater checks permissions and privacy switches, waits for an
 * Android id, compares the stored record with one built from the current device, and posts an
 * encrypted, signed request. saveGidInfo persists the reply, clears the weakly held cache and
 * notifies session state and local broadcast listeners. Static flags updating, lastActiveTime and
 * RetryState's counter are shared across all helper instances.
 */
package app.gid;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.renvozo.library.analytics.gid.GidInfo;
import com.renvozo.library.analytics.sdk.content.PrivacyControl;

import app.analytics.AnalyticsFacade;
import app.analytics.MainAgent;
import app.analytics.TrackEvent;
import app.collect.EventCollector;
import app.context.TeemoContext;
import app.contextcheck.DeviceIdUtil;
import app.contextcheck.HexUtil;
import app.contextcheck.JsonUtil;
import app.contextcheck.Md5Util;
import app.contextcheck.StringUtil;
import app.contract.DataSink;
import app.contract.SessionSource;
import app.contract.StatusInfo;
import app.crypto.AesCipher;
import app.crypto.RsaCipher;
import analytics.dispatch.ThreadSwitchDispatcher;
import analytics.observer.event.EventSpec.Rule;
import analytics.permission.RefreshPolicy;
import app.analytics.MainAgent.SessionState;
import app.storage.PrefsKey;
import http.HttpClient;
import http.OkHttpFactory;
import logging.LogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public class GidHelper {

    /**
     * Status source that hands out the stored gid record and, only when the caller allows the
     * current session and the context is in test mode, also starts a refresh.
     */
    public static final SessionSource sessionSource =
            new SessionSource() {
                @Override
                public StatusInfo getStatusInfo(TeemoContext context, boolean allowCurrentSession) {
                    boolean forceRefresh = allowCurrentSession && context.testMode;
                    // The record is read before refresh is requested, and refresh only posts work
                    // to the dispatcher, so the caller gets the value stored at this moment rather
                    // than the refreshed one.
                    StatusInfo statusInfo = getGidInfo(context);
                    if (forceRefresh) {
                        refresh(context);
                    }
                    return statusInfo;
                }
            };

    /**
     * A new helper is created for each update pass, so the localInfo and currentInfo snapshots in
     * one pass are not shared with another.
     */
    public GidHelper(@NonNull TeemoContext context) {
        this.context = context;
    }

    @NonNull
    public static GidInfo getGidInfo(TeemoContext context) {
        // Served from the weak cache when the record is still reachable; once it has been
        // collected or saveGidInfo has cleared the reference, it is rebuilt from storage.
        if (cachedInfo != null) {
            GidInfo gidInfo = cachedInfo.get();
            if (gidInfo != null) {
                return gidInfo;
            }
        }
        final String binaryString = context.storage.getValue(PrefsKey.gid);
        GidInfo gidInfo = new GidInfo(binaryString);
        // Only a weak reference is kept, so the cached record can be dropped under memory pressure
        // and is then read again from storage on the next call.
        cachedInfo = new WeakReference<>(gidInfo);
        return gidInfo;
    }

    /**
     * Cleared by saveGidInfo after every write so that the next getGidInfo sees the new stored
     * value.
     */
    public static WeakReference<GidInfo> cachedInfo;

    public static synchronized void refresh(TeemoContext context) {
        if (context.isGdprAllowed) return;
        final GidInfo gidInfo = getGidInfo(context);
        // Records whose version is above 1 are left as they are and are not refreshed.
        if (gidInfo.getVersion() > 1) {
            LogUtils.infoFormat(TAG, "Cancel refresh current version(%s) less than local(%s).", 1, gidInfo.getVersion());
            return;
        }
        // A new pass starts only if none is running and no retry series is under way; a retry
        // count of 1 to 4 means retry() has already scheduled the next attempt.
        if (!updating && (RetryState.getInstance().retryCount < 1 || RetryState.getInstance().retryCount > 4)) {
            // Debounce: a request within 1000 ms of the last start or finish is dropped. A failure
            // with code 1002 is reported only when no gid is stored yet.
            if (System.currentTimeMillis() - lastActiveTime < 1000) {
                if (TextUtils.isEmpty(gidInfo.getId())) {
                    GidErrorReporter.reportGidFail(1002, 2, RetryState.getInstance().retryCount, "");
                }
                return;
            }
            lastActiveTime = System.currentTimeMillis();
            // The updater runs on a fresh helper instance through the dispatcher rather than on
            // the calling thread.
            ThreadSwitchDispatcher.instance.post(new GidHelper(context).updater);
        } else {
            if (TextUtils.isEmpty(gidInfo.getId())) {
                GidErrorReporter.reportGidFail(1003, 2, RetryState.getInstance().retryCount, "");
            }
        }
    }

    /**
     * Each call advances the shared counter. Calls 1 to 4 reschedule the runnable after 1, 3, 10
     * and 60 seconds, or after 2 seconds each in fixed-interval mode. A fifth call finds the
     * counter at 5, resets it to 0 and schedules nothing, which ends the series.
     */
    public static void retry(Runnable runnable) {
        RetryState.getInstance().retryCount++;
        if (RetryState.getInstance().retryCount >= 1 && RetryState.getInstance().retryCount <= 4) {
            LogUtils.debug(TAG, "retryGid currentNum:" + RetryState.getInstance().retryCount);
            RetryState retryState = RetryState.getInstance();
            // the delay grows with each attempt unless the retry state asks for the 2 second interval
            int delay = 0;
            switch (retryState.retryCount) {
                case 1:
                    delay = retryState.isFixedInterval() ? 2000 : 1000;
                    break;
                case 2:
                    delay = retryState.isFixedInterval() ? 2000 : 3000;
                    break;
                case 3:
                    delay = retryState.isFixedInterval() ? 2000 : 10000;
                    break;
                case 4:
                    delay = retryState.isFixedInterval() ? 2000 : 60000;
                    break;
            }
            ThreadSwitchDispatcher.instance.postDelayed(runnable, delay);
        } else {
            RetryState.getInstance().retryCount = 0;
        }
    }

    private static final String TAG = "GidHelper";

    /**
     * Set while a pass is between its device checks and its result, so refresh() does not start a
     * second one.
     */
    public static volatile boolean updating;
    /**
     * Stamped both when a pass is scheduled and when it ends, so the one second debounce in
     * refresh() counts from whichever came last.
     */
    public static volatile long lastActiveTime;
    /**
     * Counts consecutive passes that found no Android id; it is stored under androidUpdateCount
     * and sent in the request, and it also holds back the network step while it is not zero.
     */
    public static int updateCount = 0;

    public final TeemoContext context;

    /**
     * Snapshots for one pass: localInfo is the stored record and currentInfo is built from the
     * device at the time of the pass.
     */
    public GidInfo localInfo, currentInfo;

    /**
     * One update pass: gate on the refresh policy and the privacy switches, settle the Android id,
     * then compare the records, post the request and handle the server status.
     */
    public Runnable updater = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug(TAG, "Gid updater started with LAST_ACTIVE_TIME:" + GidHelper.lastActiveTime);
            // The global context is used only for the permission checks; storage and config come
            // from the helper's own context.
            TeemoContext context = TeemoContext.getInstance();
            if (null == context) {
                GidErrorReporter.reportGidFail(1004, 2, RetryState.getInstance().retryCount, "");
                RetryState.getInstance().retryCount = 0;
                return;
            }

            boolean haveGidUpdatePermission = true;
            if (!RefreshPolicy.canRefresh(context, TAG)) {
                GidErrorReporter.reportGidFail(1001, 2, RetryState.getInstance().retryCount, "");
                haveGidUpdatePermission = false;
            } else if (!context.isPrivacyAllowed(PrivacyControl.C_GID) || !context.isPrivacyAllowed(PrivacyControl.C_GID_STATUS)) {
                GidErrorReporter.reportGidFail(1005, 2, RetryState.getInstance().retryCount, "");
                haveGidUpdatePermission = false;
            }
            // A missing permission goes through retry(), so the pass is tried again up to four
            // times with growing delays.
            if (!haveGidUpdatePermission) {
                retry(this);
                return;
            }
            if (context.isPrivacyAllowed(PrivacyControl.C_ANDROID_ID)) {
                String androidId = DeviceIdUtil.getAndroidId(GidHelper.this.context.appContext, null);
                // An empty Android id schedules another pass after 1, 2 and then 3 seconds.
                // Because updateCount is then non-zero, the network step below is skipped for this
                // pass. The fourth empty result resets the count to 0 and lets the pass continue
                // without the id.
                if (TextUtils.isEmpty(androidId)) {
                    if (updateCount < 3) {
                        updateCount = updateCount + 1;
                        GidHelper.this.context.storage.putValue(PrefsKey.androidUpdateCount, String.valueOf(updateCount));
                        LogUtils.error(TAG, "mUpdater Android id == null updateCount = " + updateCount + "delayTime = " + updateCount * 1000);
                        ThreadSwitchDispatcher.instance.postDelayed(new GidHelper(GidHelper.this.context).updater, 1000 * updateCount);
                    } else {
                        updateCount = 0;
                    }
                } else {
                    updateCount = 0;
                    // The id is written only when it differs from the stored value, which avoids
                    // redundant storage writes.
                    if (!androidId.equals(GidHelper.this.context.storage.getValue(PrefsKey.androidId))) {
                        GidHelper.this.context.storage.putValue(PrefsKey.androidId, androidId);
                    }
                    LogUtils.error(TAG, "mUpdater Android id != null updateCount = " + updateCount);
                }
            }

            // Zero means either an Android id was found, the wait for one was abandoned, or the
            // Android id switch is off.
            if (updateCount == 0) {
                GidHelper.this.updateOtherDeviceInfoIfNeed();
                LogUtils.debug(TAG, "====== updateCount == 0");
                // The flag and the timestamp are set before the slow network work so that
                // concurrent refresh() calls back off.
                updating = true;
                lastActiveTime = System.currentTimeMillis();
                localInfo = getGidInfo(GidHelper.this.context);
                LogUtils.debug(TAG, "mLocalGidInfo -> " + localInfo);
                // Built from the current device, in contrast to the stored snapshot above, so
                // determineRefresh can compare the two field by field.
                currentInfo = new GidInfo(GidHelper.this.context);
                LogUtils.debug(TAG, "mCurGidInfo -> " + currentInfo);

                if (GidHelper.this.determineRefresh()) {

                    boolean refreshSucceeded = true;
                    LogUtils.info(TAG, "Post: started.");

                    GidNetWrapper netWrapper = new GidNetWrapper(GidHelper.this.context, currentInfo, localInfo);
                    byte[] requestData = buildRequestData(netWrapper, currentInfo, localInfo);
                    // A null or empty body means encryption, signing or header building failed;
                    // that case is reported with code 1007 but counted as handled, so no retry
                    // follows.
                    if (requestData != null && requestData.length != 0) {
                        LogUtils.debug(TAG, "Post: request data len:" + requestData.length);
                        String httpUrl = GidHelper.this.context.config.refreshUrl;
                        HttpClient.HttpResponse httpResponse = OkHttpFactory.create().post2(httpUrl, requestData);
                        byte[] dataResult = httpResponse.body;
                        if (dataResult != null) {
                            LogUtils.debug(TAG, "Post: http response code:" + httpResponse.code);
                            GidInfo gidInfo = null;
                            try {
                                // Parse exceptions are swallowed and leave gidInfo null, which is
                                // then reported with code 1009 and does not lead to a retry.
                                gidInfo = netWrapper.parseResponse(dataResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (gidInfo == null) {
                                String subInfo = "Post: http response data parse error, length=" + dataResult.length;
                                GidErrorReporter.reportGidFail(1009, 1,
                                        RetryState.getInstance().retryCount, subInfo);
                                LogUtils.error(TAG, subInfo);
                                // 这个出错了不再刷新
                            } else {
                                int status = gidInfo.getStatus();
                                LogUtils.debug(TAG, "Post: http response gid status:" + status);
                                // Status 1 or 2 carries a usable record and is saved. Status 202
                                // clears the stored record so the next attempt is made without an
                                // old gid. Status 100 and any other status only report and retry.
                                switch (status) {
                                    case 1:
                                    case 2:
                                        saveGidInfo(gidInfo);
                                        refreshSucceeded = true;
                                        LogUtils.debug(TAG, "Post: updated local info:" + gidInfo.toString());
                                        break;
                                    case 202:
                                        saveGidInfo(null);
                                        LogUtils.info(TAG, "Post: cleared local info and try again.");
                                        GidErrorReporter.reportGidFail(202, 1,
                                                RetryState.getInstance().retryCount, "");
                                        refreshSucceeded = false;
                                        break;
                                    case 100:
                                        GidErrorReporter.reportGidFail(100, 1,
                                                RetryState.getInstance().retryCount, "");
                                        refreshSucceeded = false;
                                        break;
                                    default:
                                        GidErrorReporter.reportGidFail(1008, 1,
                                                RetryState.getInstance().retryCount, "http code: " + httpResponse.code);
                                        refreshSucceeded = false;
                                        LogUtils.error(TAG, "Post: other error, do self~~");
                                        break;
                                }
                            }
                        } else {
                            LogUtils.error(TAG, "Post: h ttp response data is null. code:" + httpResponse.code);
                            // A reply without a body counts as a failure and is retried.
                            refreshSucceeded = false;
                        }
                    } else {
                        GidErrorReporter.reportGidFail(1007, 2,
                                RetryState.getInstance().retryCount, "");
                        refreshSucceeded = true;
                        LogUtils.error(TAG, "Post: failed build request data.");
                    }

                    // Success of any kind, including the handled failures above, resets the retry
                    // counter so that a later refresh() is not blocked by the series check.
                    if (!refreshSucceeded) {
                        LogUtils.error(TAG, "Gid update Failed! try refresh.");
                        GidHelper.retry(GidHelper.this.updater);
                    } else {
                        RetryState.getInstance().retryCount = 0;
                        LogUtils.info(TAG, "Gid update completed.");
                    }
                } else {
                    LogUtils.info(TAG, "Gid need not update on check.");
                    RetryState.getInstance().retryCount = 0;
                }
                // Cleared even after a failure; a scheduled retry runs the updater directly and
                // does not need refresh() to pass its checks.
                updating = false;
                lastActiveTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Brings the stored IMEI and ICCID up to date before comparison, so that currentInfo reflects
     * the device as it is now.
     */
    private void updateOtherDeviceInfoIfNeed() {
        if (null == context) {
            return;
        }

        // 1、获取并更新 IMEI
        String oldIMEI = context.storage.getValue(PrefsKey.imei);
        String newIMEI = DeviceIdUtil.getImei(context.appContext, "");
        if (!TextUtils.equals(newIMEI, oldIMEI)) {
            LogUtils.debug(TAG, "IMEI change!");
            context.storage.putValue(PrefsKey.imei, newIMEI);
        }

        // 2、获取并更新 iccid
        String oldIccId = context.storage.getValue(PrefsKey.iccId);
        String newIccId = DeviceIdUtil.getIccid(context.appContext, "");
        if (!TextUtils.equals(oldIccId, newIccId)) {
            LogUtils.debug(TAG, "ICC_ID change!");
            context.storage.putValue(PrefsKey.iccId, newIccId);
        }

        // 3、获取并更新 g_uuid
        GidInfo tempGidInfo = getGidInfo(context);
        // A model recorded in the stored gid that differs from Build.MODEL is taken as a device
        // change and gets a newly created g_uuid; an empty recorded model is ignored.
        if (!TextUtils.isEmpty(tempGidInfo.mDeviceModel)
                && !TextUtils.equals(tempGidInfo.mDeviceModel, Build.MODEL)) {
            LogUtils.debug(TAG, "Guuid change!");
            String newGuuid = DeviceIdUtil.getOrCreateGuuid(null, true);
            context.storage.putValue(PrefsKey.gUuid, newGuuid);
        }
    }

    /**
     * Returns whether the local gid is missing, expired or no longer matches the current device.
     */
    private boolean determineRefresh() {
        boolean deviceChanged = false;
        LogUtils.info(TAG, "Check: started with ads:" + null);
        final GidInfo localInfo = this.localInfo;
        final GidInfo curGidInfo = this.currentInfo;
        final long disValidityTime;
        // Stored records expire after 5 minutes in internal test builds and after 24 hours
        // otherwise. For example, a record updated 25 hours ago in a normal build is older than
        // 86,400,000 ms and is refreshed.
        if (context.isInternalTest()) {
            disValidityTime = 5 * 60 * 1000L;
        } else {
            disValidityTime = 24 * 60 * 60 * 1000L;
        }

        if (TextUtils.isEmpty(localInfo.getId())) {
            LogUtils.info(TAG, "Check: not find!");
            deviceChanged = true;
        } else if (System.currentTimeMillis() - localInfo.getUpdateAt() > disValidityTime) {
            LogUtils.info(TAG, "Check: timed out!");
            deviceChanged = true;
        } else {
            // Within the validity window, any differing identifier forces a refresh; two empty or
            // absent values count as equal.
            deviceChanged = !StringUtil.isEqualOrBothEmpty(curGidInfo.mImei, localInfo.mImei) ||
                    !StringUtil.isEqualOrBothEmpty(curGidInfo.mIccId, localInfo.mIccId) ||
                    !StringUtil.isEqualOrBothEmpty("", "") ||
                    !StringUtil.isEqualOrBothEmpty(curGidInfo.mAndroidId, localInfo.mAndroidId) ||
                    !StringUtil.isEqualOrBothEmpty(curGidInfo.mAdsId, localInfo.mAdsId) ||
                    !StringUtil.isEqualOrBothEmpty(curGidInfo.mGuuId, localInfo.mGuuId) ||
                    !StringUtil.isEqualOrBothEmpty(curGidInfo.mDeviceModel, localInfo.mDeviceModel);

            if (deviceChanged) {
                LogUtils.info(TAG, "Check: device changed!");
            }
        }

        return deviceChanged;
    }

    /**
     * Flattens the identifiers of one record into JSON; mac_addr is always sent empty.
     */
    private static JSONObject buildInfoJson(GidInfo info) {
        JsonUtil.JsonObjectWrapper builder = new JsonUtil.JsonObjectWrapper(new JSONObject());
        builder.putString("imei", info.mImei);
        builder.putString("iccid", info.mIccId);
        builder.putString("android_id", info.mAndroidId);
        builder.putString("mac_addr", "");
        builder.putString("advertising_id", info.mAdsId);
        builder.putString("g_uuid", info.mGuuId);
        builder.putString("vaid", info.mVaid);
        builder.putString("oaid", info.mOaid);
        builder.putString("aaid", info.mAaid);
        builder.putString("model", info.mDeviceModel);
        return builder.getJsonObject();
    }

    /**
     * Builds the request body: a 7 byte prefix (type, total length, header length),
     * the header and the AES encrypted json data.
     */
    @Nullable
    private static byte[] buildRequestData(GidNetWrapper netWrapper, GidInfo curInfo, GidInfo localInfo) {
        String gid = localInfo.getId();
        JSONObject oldInfoJson;
        // Without a stored gid, old_info is sent as an empty object instead of a blank record.
        if (TextUtils.isEmpty(gid)) {
            oldInfoJson = new JSONObject();
        } else {
            oldInfoJson = buildInfoJson(localInfo);
        }
        JSONObject currentInfoJson = buildInfoJson(curInfo);
        JsonUtil.JsonObjectWrapper builder = new JsonUtil.JsonObjectWrapper(new JSONObject());
        // The body combines both snapshots, the extra device info and the Android retry count
        // prepared by GidNetWrapper.
        builder.putString("gid", gid);
        builder.putString("sdk_version", "4.9.3");
        builder.putJsonObject("old_info", oldInfoJson);
        builder.putJsonObject("current_info", currentInfoJson);
        builder.putJsonObject("device_info", netWrapper.deviceInfo);
        builder.putString("android_update_count", netWrapper.androidUpdateCount);
        String jsonData = builder.getJsonObject().toString();
        LogUtils.debug("GidNetWrapper", "Gid info jsonData ->" + jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            LogUtils.error("GidNetWrapper", "Failed call buildRequestData, jsonData isnull.");
            return null;
        }

        byte[] jsonBytes = null;
        try {
            jsonBytes = jsonData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("GidNetWrapper", "Failed call encryptWithAes, UnsupportedEncodingException.");
        }
        // The JSON is encrypted with the wrapper's AES key; that same key is later RSA-encrypted
        // into the header so the server can read the body.
        byte[] bodyData = jsonBytes == null ? null : AesCipher.encrypt(netWrapper.aesKey, jsonBytes);
        if (bodyData == null) {
            LogUtils.error("GidNetWrapper", "Failed call buildRequestData, bodyData isnull.");
            return null;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // The signature is an MD5 digest of the 8 byte big-endian timestamp followed by the
        // encrypted body. The same timestamp goes into the header, so both sides sign over the
        // same bytes.
        ByteBuffer signBuffer = ByteBuffer.allocate(bodyData.length + 8);
        signBuffer.putLong(currentTimeMillis);
        signBuffer.put(bodyData);
        byte[] bodySign = Md5Util.md5Digest(signBuffer.array());
        if (bodySign == null) {
            LogUtils.error("GidNetWrapper", "Failed call buildRequestData, bodySign isnull.");
            return null;
        }

        byte[] header = buildHeader(netWrapper, currentTimeMillis, bodySign);
        if (header == null) {
            LogUtils.error("GidNetWrapper", "Failed call buildRequestData, header isnull.");
            return null;
        }

        // The total counts every byte sent. For example, a 290 byte header and a 400 byte body
        // give 290 + 7 + 400 = 697, and that is the size of the array allocated below.
        short headerLength = (short) header.length;
        int totalLength = headerLength + 7 + bodyData.length;
        byte[] prefix = new byte[7];
        ByteBuffer prefixBuffer = ByteBuffer.wrap(prefix);
        // Prefix layout: one type byte set to 1, a 4 byte total length and a 2 byte header length,
        // in ByteBuffer's default big-endian order.
        prefixBuffer.put((byte) 1);
        prefixBuffer.putInt(totalLength);
        prefixBuffer.putShort(headerLength);
        byte[] requestData = new byte[totalLength];
        ByteBuffer requestBuffer = ByteBuffer.wrap(requestData);
        requestBuffer.put(prefix);
        requestBuffer.put(header);
        requestBuffer.put(bodyData);
        return requestData;
    }

    @Nullable
    private static byte[] buildHeader(GidNetWrapper netWrapper, long currentTimeMillis, byte[] bodySign) {
        byte[] encryptedKey;
        try {
            // Any RSA failure yields null, which makes buildRequestData return null and the
            // updater report code 1007.
            encryptedKey = RsaCipher.encryptByPublicKey(netWrapper.rsaPublicKey, netWrapper.aesKey);
        } catch (Exception e) {
            LogUtils.error("GidNetWrapper", "Failed call generateHeader, RsaCipher.encryptByPublicKey:" + e.getMessage());
            return null;
        }
        // fixed part: version, 8 byte app key, time and body sign, followed by the encrypted key
        byte[] header = new byte[encryptedKey.length + 34];
        // The fixed part is 2 + 8 + 8 + 16 = 34 bytes, the 16 being the MD5 digest length.
        ByteBuffer headerBuffer = ByteBuffer.wrap(header);
        headerBuffer.putShort(netWrapper.version);
        byte[] appKeyBytes = HexUtil.hexToBytes(netWrapper.appKey);
        // The app key must decode to exactly 8 bytes to fill its slot; any other length aborts the
        // request.
        if (appKeyBytes.length != 8) {
            LogUtils.error("GidNetWrapper", "Failed call generateHeader, appKey hex byte len:" + appKeyBytes.length);
            return null;
        }
        headerBuffer.put(appKeyBytes);
        headerBuffer.putLong(currentTimeMillis);
        headerBuffer.put(bodySign);
        headerBuffer.put(encryptedKey);
        return header;
    }

    /**
     * Writes the record as its binary string, or null to clear it. It then syncs the session state
     * and announces the change over local broadcasts.
     */
    public final void saveGidInfo(@Nullable GidInfo gidInfo) {
        String toValue = gidInfo == null ? null : gidInfo.getBinaryString();
        context.storage.putValue(PrefsKey.gid, toValue);
        // Dropping the cache forces the next getGidInfo to read the value just written.
        cachedInfo = null;

        if (context.locationSource != null) {
            // The location source is expected to be a SessionState; it holds the last id and
            // status that listeners were told about.
            SessionState sessionState = (SessionState) context.locationSource;
            String newId = gidInfo == null ? null : gidInfo.getId();
            int newStatus = gidInfo == null ? 0 : gidInfo.getStatus();
            // Listeners are notified only when the id or the status really changes; a cleared
            // record compares as a null id with status 0.
            if (!StringUtil.isEqualOrBothEmpty(sessionState.id, newId) ||
                    sessionState.status != newStatus) {
                TeemoContext context = TeemoContext.getInstance();
                if (null != context) {
                    // 通知abtesting
                    Intent requestIntent = new Intent("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE");
                    // Asks for a forced reload of A/B testing codes for the new identity.
                    requestIntent.putExtra("REQUEST_PARAM_FORCE", true);
                    LocalBroadcastManager.getInstance(context.appContext).sendBroadcast(requestIntent);

                    // A gid_change event with old and new gid rules is tracked only when the id
                    // itself changed, not the status alone, and only if the analytics agent and
                    // its data sink are available.
                    if (!TextUtils.equals(sessionState.id, newId)) {
                        Rule[] rules = new Rule[]{new Rule("old_gid", sessionState.id != null ? sessionState.id : ""),
                                new Rule("new_gid", newId != null ? newId : "")};
                        if (AnalyticsFacade.checkAgent("trackEvent$4")) {
                            MainAgent agent = (MainAgent) AnalyticsFacade.getAgent();
                            TrackEvent trackEvent = new TrackEvent(3, 1, "gid_change", 0L, 0, rules);
                            DataSink dataSink = agent.controller.dataSink;
                            if (dataSink != null) {
                                ((EventCollector) dataSink).track(trackEvent);
                            }
                        }
                    }
                }
                // The state is updated even without a global context, so the same change is not
                // reported twice.
                sessionState.id = newId;
                sessionState.status = newStatus;
                if (null != sessionState.listener) {
                    sessionState.listener.onError(newId, newStatus);
                }
            }
        }

        // 通知ABTeste
        Intent gidChangeIntent = new Intent();
        Gson gson = new Gson();
        // The whole record is serialized to JSON for the broadcast extra; this broadcast is sent
        // on every save, whether or not anything changed.
        String gidString = gson.toJson(gidInfo);
        gidChangeIntent.setAction("GID_INFO_CHANGED_EVENT");
        gidChangeIntent.putExtra("GID_INFO_CHANGED_EVENT", gidString);
        TeemoContext context = TeemoContext.getInstance();
        if (null != context) {
            LocalBroadcastManager.getInstance(context.appContext).sendBroadcast(gidChangeIntent);
        }
    }
}
