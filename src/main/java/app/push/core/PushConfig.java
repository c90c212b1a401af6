/*
 * Holds persistent push settings in the "InnerConfig" preferences through PrefsHelper, behind a
 * process-wide singleton. key_combine selects the channel layout: 0 means one single channel, 1
 * means MT_PUSH plus a combine channel, and -1 means unset. Setters for identity and locale values
 * (gid, imei, uid, language, country, silent) set the reupload flag when the value changes, and
 * some also set the rebind-alias flag. Device tokens are persisted per channel as "<id>_<token>".
 * tokenInfos holds pending tokens in memory, which isTokenChanged compares with the persisted
 * ones. The class also stores the light-push queue and wake bookkeeping.
 */
package app.push.core;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.log.LogHelper;
import app.transfer.config.ServerEnv;
import app.util.StringHelper;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import com.google.gson.Gson;

import java.util.List;
import java.util.Random;

public class PushConfig {

    /**
     * Created in the static block; getInstance only builds a new one if this has been set to null.
     */
    public static PushConfig instance;

    /**
     * Pending tokens keyed by channel id, held only in memory; clearTokenInfos and isTokenChanged
     * access it under the instance lock.
     */
    public SparseArray<TokenInfo> tokenInfos = new SparseArray<>();

    static {
        int randSecond = new Random().nextInt(3600);
        instance = new PushConfig();
    }

    public PushConfig() {
    }

    public static PushConfig getInstance() {
        if (instance == null) {
            instance = new PushConfig();
        }
        return instance;
    }

    /**
     * Returns null when the mode is unset or the single channel is invalid. For example, mode 1
     * with an invalid combine channel yields only MT_PUSH.
     */
    public static PushChannel[] getPushChannels() {
        PushChannel[] channels = null;
        int type = getInstance().getCombine();
        if (type == 1) {
            int id = getInstance().getCombineChannel();
            if (PushChannel.isValid(id)) {
                PushChannel second = PushChannel.getPushChannel(id);
                channels = new PushChannel[]{PushChannel.MT_PUSH, second};
            } else {
                channels = new PushChannel[]{PushChannel.MT_PUSH};
            }
        } else if (type == 0) {
            int channel = getInstance().getSingleChannel();
            if (PushChannel.isValid(channel)) {
                channels = new PushChannel[]{PushChannel.getPushChannel(channel)};
            }
        }

        return channels;
    }

    public int getShowNewNotification() {
        // Defaults to 1 when never stored.
        return PrefsHelper.getIntPref(PushEnvironment.appContext, "InnerConfig", "key_show_new_notification", 1);
    }

    /**
     * Checks whether the token is bound.
     */
    public boolean hasValidToken() {
        // Mode 1 needs non-empty tokens for both MT_PUSH and the combine channel; mode 0 needs the
        // single channel's token; any other mode gives false.
        int combine = getCombine();
        if (combine == 1) {
            TokenInfo m = getTokenInfo(PushChannel.MT_PUSH);
            TokenInfo o = getCombineTokenInfo();
            return m != null && !TextUtils.isEmpty(m.deviceToken) && o != null && !TextUtils.isEmpty(o.deviceToken);
        } else if (combine == 0) {
            TokenInfo n = getSingleTokenInfo();
            return n != null && !TextUtils.isEmpty(n.deviceToken);
        }

        return false;
    }

    public PushConfig setAppLang(String lang) {
        if (!getAppLang().equals(lang)) {
            setReuploadFlag(true);
            PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_app_lang", lang);
        }

        return this;
    }

    /**
     * Writes the mode only; unlike setCombineChannel, it never sets the reupload flag.
     */
    public final PushConfig setCombine(int combine) {
        PushCoreHelper.getLogger().debug("setCombine type=" + combine);
        PrefsHelper.putIntPref(PushEnvironment.appContext, "InnerConfig", "key_combine", combine);

        return this;
    }

    public PushConfig setCombineChannel(int pushChannel) {
        PrefsHelper.putIntPref(PushEnvironment.appContext, "InnerConfig", "key_combine_channel", pushChannel);
        // The reupload flag is set only when this switches the mode to 1; changing the channel
        // while already in mode 1 does not set it.
        if (getCombine() != 1) {
            getInstance().setCombine(1);
            getInstance().setReuploadFlag(true);
        }

        return this;
    }

    public PushConfig setCountry(String country) {
        String local = getCountry();
        // An empty country is ignored completely, so the stored value is never cleared this way.
        if (!TextUtils.isEmpty(country) && !local.equals(country)) {
            setReuploadFlag(true);
            PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_country", country);
        }

        return this;
    }

    /**
     * An empty gid keeps the previous value under key_gid_un. A different non-empty gid sets both
     * the rebind and reupload flags. The new value is written in every case, including empty.
     */
    public PushConfig setGid(String gid) {
        String localGid = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_gid", "");
        if (TextUtils.isEmpty(gid)) {
            if (!TextUtils.isEmpty(localGid)) {
                PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_gid_un", localGid);
            }
        } else if (!localGid.equals(gid)) {
            setReBindAliasFlag(true);
            setReuploadFlag(true);
        }

        PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_gid", gid);
        return this;
    }

    /**
     * Same pattern as setGid, using key_imei and key_imei_un.
     */
    public PushConfig setImei(String imei) {
        String localImei = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_imei", "");
        if (TextUtils.isEmpty(imei)) {
            if (!TextUtils.isEmpty(localImei)) {
                PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_imei_un", localImei);
            }
        } else if (!localImei.equals(imei)) {
            setReBindAliasFlag(true);
            setReuploadFlag(true);
        }

        PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_imei", imei);
        return this;
    }

    public PushConfig setReBindAliasFlag(boolean flag) {
        PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_re_bind_alias_flag", flag);
        return this;
    }

    public PushConfig setReuploadFlag(boolean flag) {
        PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_reupload_flag", flag);

        return this;
    }

    /**
     * Returns true only when the stored value changes. The default -1 means the first call with
     * any other value returns true and sets reupload.
     */
    public boolean setSilent(int silent) {
        int local = PrefsHelper.getIntPref(PushEnvironment.appContext, "InnerConfig", "key_silent", -1);
        if (local != silent) {
            PrefsHelper.putIntPref(PushEnvironment.appContext, "InnerConfig", "key_silent", silent);
            getInstance().setReuploadFlag(true);
            PushCoreHelper.getLogger().debug("set new silent : " + silent + " and reupload true.");

            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches the mode to 0 without setting the reupload flag.
     */
    public PushConfig setSingleChannel(int channelId) {
        PushCoreHelper.getLogger().debug("set single channel id=" + channelId);
        PrefsHelper.putIntPref(PushEnvironment.appContext, "InnerConfig", "key_single_channel", channelId);
        getInstance().setCombine(0);
        return this;
    }

    // stored as "<channelId>_<deviceToken>"
    public void saveTokenInfo(TokenInfo tokenInfo) {
        PushChannel channelId = tokenInfo.pushChannel;
        // Saves nothing when the channel or token is null or the channel id is invalid. For
        // example, channel 3 with token abc stores "3_abc" under key_token_info_3.
        if (channelId == null || tokenInfo.deviceToken == null) {
            return;
        }

        int id = channelId.getPushChannelId();
        if (!PushChannel.isValid(id)) {
            return;
        }
        String channel = Integer.toString(id);
        String key = StringHelper.concatTwo("key_token_info_", channel);
        StringBuilder value = StringHelper.concatTwoToBuilder(channel, "_");
        value.append(tokenInfo.deviceToken);
        PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", key, value.toString());
    }

    public PushConfig setUid(long uid) {
        // getUid also migrates any legacy string uid before the comparison.
        long l = getUid();
        // Uid 0 is treated as logged out: the previous uid is kept under key_uid_long_un.
        if (uid == 0) {
            if (l != 0) {
                PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", "key_uid_long_un", l);
            }
        } else if (l != uid) {
            setReBindAliasFlag(true);
            setReuploadFlag(true);
        }

        PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", "key_uid_long", uid);
        // Drops the legacy string key so getUid never reads it again.
        PrefsHelper.removePref(PushEnvironment.appContext, "InnerConfig", "key_uid");

        return this;
    }

    /**
     * getToWake reads this key back as a JSON list of strings, so the value is stored without any
     * change.
     */
    public void setToWake(@NonNull String checkSum) {
        PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_to_wake", checkSum);
    }

    public void setToWakeSuccess(@NonNull String checkSum) {
        PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_to_wake_success", checkSum);
    }

    public void clearLightPushCache() {
        PrefsHelper.removePref(PushEnvironment.appContext, "InnerConfig", "key_light_push");
    }

    public synchronized void clearTokenInfos() {
        LogHelper logger = PushCoreHelper.getLogger();
        logger.debugWithThrowable(logger.tag, "clearPendingTokenInfo", null);
        tokenInfos.clear();
    }

    /**
     * Writes 1 under "key_NO_wake" followed by the type, for example key_NO_wake2; isNoWake checks
     * the same key for 1.
     */
    public void setNoWake(int type) {
        PrefsHelper.putIntPref(PushEnvironment.appContext, "InnerConfig",
                StringHelper.newBuilderFromString("key_NO_wake").append(Integer.toString(type)).toString(), 1);
    }

    public String getAppLang() {
        return PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_app_lang", "");
    }

    public long getBindTokenLastTime() {
        return PrefsHelper.getLongPref(PushEnvironment.appContext, "InnerConfig", "key_bind_token_last_time", 0L);
    }

    public String getCountry() {
        return PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_country", "");
    }

    public String getFlavor() {
        return PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_flavor", "");
    }

    public String getGid() {
        return PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_gid", "");
    }

    public String getHost() {
        // A stored http or https URL is used with a trailing slash added if missing. Anything else
        // falls back to ServerEnv.getBaseUrl().
        String host = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_host", "");
        if (URLUtil.isNetworkUrl(host)) {
            if (!host.endsWith("/")) {
                host = StringHelper.concatTwo(host, "/");
            }

        } else {
            host = ServerEnv.getBaseUrl();
        }

        return host;
    }

    public String getImei() {
        return PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_imei", "");
    }

    public Boolean getNotificationPermission() {
        return PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_notification_permission", false);
    }

    public TokenInfo getCachedTokenInfo(int channelId) {
        // Reads only the in-memory pending tokens, not the persisted ones.
        return tokenInfos.get(channelId);
    }

    public final int getSingleChannel() {
        // Falls back to the NONE channel id, which isValid rejects, so getSingleTokenInfo returns
        // null until a channel is set.
        return PrefsHelper.getIntPref(PushEnvironment.appContext, "InnerConfig", "key_single_channel", PushChannel.NONE.getPushChannelId());
    }

    public TokenInfo getSingleTokenInfo() {
        int channelId = getSingleChannel();
        return PushChannel.isValid(channelId) ? getTokenInfoByChannelId(channelId) : null;
    }

    public TokenInfo getTokenInfoByChannelId(int channelId) {
        if (!PushChannel.isValid(channelId)) {
            return null;
        }
        String key = StringHelper.newBuilderFromString("key_token_info_").append(Integer.toString(channelId)).toString();
        return parseTokenInfo(key);
    }

    /**
     * Returns the TokenInfo of the specified channel.
     *
     * @return the TokenInfo of the specified channel
     */
    public TokenInfo getTokenInfo(@NonNull PushChannel channel) {
        return channel != null ? getTokenInfoByChannelId(channel.getPushChannelId()) : null;
    }

    /**
     * Parses the device token info from k-v data.
     *
     * @return the parsed device token info
     */
    public TokenInfo parseTokenInfo(String key) {
        String tokenStr = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", key, "");
        if (TextUtils.isEmpty(tokenStr)) {
            return null;
        }

        // Splits at the first underscore, so tokens that contain underscores survive: "3_a_b"
        // gives channel 3 and token "a_b".
        int idx = tokenStr.indexOf('_');
        String channelIdStr = tokenStr.substring(0, idx);
        String deviceToken = tokenStr.substring(idx + 1);
        try {
            // A non-numeric prefix is caught here and returns null.
            int channelId = Integer.parseInt(channelIdStr);
            PushChannel channel = PushChannel.getPushChannel(channelId);
            return new TokenInfo(channel, deviceToken);
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "getTokenInfo parse failed ", e);
            return null;
        }
    }

    public long getUid() {
        // Legacy migration: if the long key is 0, a string uid under key_uid is parsed and copied
        // to key_uid_long. The legacy key is removed on every path that reads it, even when
        // parsing fails.
        long uid = PrefsHelper.getLongPref(PushEnvironment.appContext, "InnerConfig", "key_uid_long", 0L);
        if (uid == 0) {
            String uidStr = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_uid", "");
            if (!TextUtils.isEmpty(uidStr)) {
                try {
                    uid = Long.parseLong(uidStr);
                    if (uid != 0) {
                        PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", "key_uid_long", uid);
                    }
                } catch (Exception ignored) {
                } finally {
                    PrefsHelper.removePref(PushEnvironment.appContext, "InnerConfig", "key_uid");
                }
            }
        } else {
            PrefsHelper.removePref(PushEnvironment.appContext, "InnerConfig", "key_uid");
        }

        return uid;
    }

    public int getCombineChannel() {
        return PrefsHelper.getIntPref(PushEnvironment.appContext, "InnerConfig", "key_combine_channel", PushChannel.NONE.getPushChannelId());
    }

    public TokenInfo getCombineTokenInfo() {
        int channelId = getCombineChannel();
        return PushChannel.isValid(channelId) ? getTokenInfoByChannelId(channelId) : null;
    }

    public int getCombine() {
        // -1 means no mode has been chosen, and getPushChannels and hasValidToken treat it as no
        // channels and no token.
        return PrefsHelper.getIntPref(PushEnvironment.appContext, "InnerConfig", "key_combine", -1);
    }

    public boolean isDebug() {
        return PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_debug", false);
    }

    public boolean isNoWake(int type) {
        return PrefsHelper.getIntPref(PushEnvironment.appContext, "InnerConfig",
                StringHelper.newBuilderFromString("key_NO_wake").append(Integer.toString(type)).toString(), 0) == 1;
    }

    public boolean isReuploadFlag() {
        return PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_reupload_flag", false);
    }

    /**
     * True when a pending token differs from the one stored for its channel.
     */
    public synchronized boolean isTokenChanged() {
        // Compares each pending token with the persisted one for its channel; returns true on the
        // first difference and false for an empty set.
        for (int i = 0; i < tokenInfos.size(); i++) {
            if (TokenInfo.isDiff(getTokenInfoByChannelId(tokenInfos.keyAt(i)), tokenInfos.valueAt(i))) {
                return true;
            }
        }
        return false;
    }

    public long getLatestWake(String pkg) {
        // One timestamp per package, defaulting to 0 when that package has never been recorded.
        return PrefsHelper.getLongPref(PushEnvironment.appContext, "InnerConfig", StringHelper.concatTwo("key_latest_wake_", pkg), 0L);
    }

    public void setLatestWake(String pkg, long time) {
        PrefsHelper.putLongPref(PushEnvironment.appContext, "InnerConfig", StringHelper.concatTwo("key_latest_wake_", pkg), time);
    }

    public List<String> getToWake() {
        return parsePkgs("key_to_wake");
    }

    public List<String> getToWakeSuccess() {
        return parsePkgs("key_to_wake_success");
    }

    private List<String> parsePkgs(String key) {
        String json = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", key, "");
        // Returns null, not an empty list, when nothing is stored.
        return TextUtils.isEmpty(json) ? null : new Gson().<List<String>>fromJson(json, new StringListTypeToken().getType());
    }

    public long getSelfWakeTime() {
        return PrefsHelper.getLongPref(PushEnvironment.appContext, "InnerConfig", "key_self_wake_time", 0L);
    }
}
