/*
 * A static facade through which a host app drives the push SDK. Most calls either update
 * PushConfig and then prompt PushControl (a token upload check, a reset or a stop), or post a
 * Message to PushControl's messageHandler so the work runs there. Many overloads that take a
 * Context store its application context in PushEnvironment.appContext and then call the
 * context-free version, which relies on that field having been set by an earlier call.
 * Process-wide state is kept in static fields: the init throttle times, the test flag, the small
 * icon id and the combine-mode brand-token flag.
 */
package com.renvozo.bradeza.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import app.log.LogHelper;
import app.push.core.PrefsHelper;
import app.push.core.PushChannelProxy;
import app.push.core.PushConfig;
import app.push.core.PushControl;
import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;
import app.util.StringHelper;

public class MeituPush {
    /**
     * Copied from InitOptions on every initAsync call.
     */
    public static boolean isAllowBrandTokenOnReceiveTokenAtCombinMode;
    /**
     * Matches the 2000 ms window that initAsync uses to drop repeated calls.
     */
    public static final int MIN_CALL_DELAY_TIME = 2000;
    /**
     * Set from elapsedRealtime when this class is first initialized.
     */
    public static long firstRealTime;
    /**
     * Stays 0 until the first initAsync, which records elapsedRealtime once. Later calls leave it
     * unchanged.
     */
    public static long initRealTime;
    public static boolean isOpenTest;
    /**
     * Wall-clock time of the last initAsync call that was actually posted. Starts at 0, so the
     * first call always passes the throttle.
     */
    public static long lastCallTime;
    /**
     * Drawable id from the four-argument initAsync. That overload rejects 0, so 0 here means no id
     * has been set.
     */
    public static int smallIcon;

    static {
        MeituPush.firstRealTime = SystemClock.elapsedRealtime();
        MeituPush.initRealTime = 0L;
        MeituPush.lastCallTime = 0L;
        MeituPush.smallIcon = 0;
        MeituPush.isAllowBrandTokenOnReceiveTokenAtCombinMode = false;
        MeituPush.isOpenTest = false;
    }

    public static void bindAppLang(final String s) {
        PushConfig.getInstance().setAppLang(s);
        // A language or country change only triggers a token upload check, while uid, GID and IMEI
        // changes trigger a reset through notifyPushReset.
        PushControl.getInstance().uploadTokenIfNeeded();
    }

    public static void bindCountry(final String s) {
        PushConfig.getInstance().setCountry(s);
        PushControl.getInstance().uploadTokenIfNeeded();
    }

    public static void bindGID(final String gid) {
        PushConfig.getInstance().setGid(gid);
        PushControl.getInstance().notifyPushReset();
    }

    public static void bindIMEI(final String imei) {
        PushConfig.getInstance().setImei(imei);
        PushControl.getInstance().notifyPushReset();
    }

    /**
     * The same as bindUid(n, false), so any earlier re-bind alias flag stays as it was.
     */
    public static void bindUid(final long n) {
        bindUid(n, false);
    }

    public static void clearNotification() {
        final PushControl instance = PushControl.getInstance();
        try {
            final PushChannelProxy channelManager = instance.channelManager;
            // Without a channel manager this does nothing. An exception from clearing is logged
            // and not thrown.
            if (channelManager != null) {
                channelManager.clearNotifications();
            }
        }
        catch (Exception ex) {
            PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("clear notification failed").append(ex.getMessage()).toString());
        }
    }

    public static boolean debuggable() {
        return PushConfig.getInstance().isDebug();
    }

    public static String getBindAppLang() {
        return PushConfig.getInstance().getAppLang();
    }

    public static String getBindCountry() {
        return PushConfig.getInstance().getCountry();
    }

    /**
     * Gives the device token of the first configured channel, or an empty string when that channel
     * has no TokenInfo or no channel is configured.
     */
    public static String getCID() {
        final TokenInfo tokenInfo = getTokenInfo();
        String s;
        if (tokenInfo == null) {
            s = "";
        }
        else {
            s = tokenInfo.deviceToken;
        }
        return s;
    }

    public static Context getContext() {
        return PushEnvironment.appContext;
    }

    public static PushChannel getPushChannel() {
        // Takes the first entry: [A, B] gives A, while a null or empty array gives null.
        final PushChannel[] pushChannels = PushConfig.getPushChannels();
        PushChannel pushChannel;
        if (pushChannels != null && pushChannels.length >= 1) {
            pushChannel = pushChannels[0];
        }
        else {
            pushChannel = null;
        }
        return pushChannel;
    }

    public static TokenInfo getTokenInfo() {
        final PushChannel pushChannel = getPushChannel();
        if (pushChannel == null) {
            return null;
        }
        return PushConfig.getInstance().getTokenInfo(pushChannel);
    }

    public static long getUid() {
        return PushConfig.getInstance().getUid();
    }

    public static boolean handleIntent(final Intent intent) {
        if (intent == null) {
            final LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "MeituPush.handleIntent is null.false.", null);
            return false;
        }
        // The intent is treated as a manufacturer click only when a TokenInfo stored under HUA_WEI
        // has a non-null pushChannel. The click is then reported with that token's pushChannel id.
        final PushChannel huaWei = PushChannel.HUA_WEI;
        final TokenInfo tokenInfo = PushConfig.getInstance().getTokenInfo(huaWei);
        if (tokenInfo != null && tokenInfo.pushChannel != null) {
            final Bundle extras = intent.getExtras();
            if (extras == null) {
                return false;
            }
            // The data string and URI are copied into the extras under intent_data_string and
            // intent_data before the payload check.
            if (!TextUtils.isEmpty(intent.getDataString())) {
                extras.putString("intent_data_string", intent.getDataString());
            }
            if (intent.getData() != null) {
                extras.putString("intent_data", intent.getData().toString());
            }
            final String string = extras.getString("payload");
            // Without a payload the intent is not handled as a push click, so the method returns
            // false and reports nothing.
            if (TextUtils.isEmpty(string)) {
                return false;
            }
            PushCoreHelper.getLogger().debug(StringHelper.newBuilderFromString("Manu click handleIntent--> ").append(tokenInfo.pushChannel.name()).append(" payload=").append(string).toString());
            PushCoreHelper.sendNotificationClick(getContext(), string, tokenInfo.pushChannel.getPushChannelId(), true, true);
            return true;
        }
        return false;
    }

    public static synchronized void initAsync(final Context context, final InitOptions initOptions, final boolean b) {
        PushEnvironment.appContext = context.getApplicationContext();
        if (MeituPush.initRealTime == 0L) {
            MeituPush.initRealTime = SystemClock.elapsedRealtime();
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Calls within 2000 ms of the last posted call are dropped. Example: with lastCallTime
        // 10000, a call at 11500 gives 1500, which is not over 2000, so nothing is posted. A call
        // at 12001 gives 2001, so it posts and becomes the new lastCallTime.
        if (currentTimeMillis - MeituPush.lastCallTime > 2000L) {
            MeituPush.lastCallTime = currentTimeMillis;
            final PushControl instance = PushControl.getInstance();
            final Message obtain = Message.obtain();
            obtain.what = 1;
            // arg1 carries the boolean as 1 or 0 and obj carries the options, for the handler to
            // read.
            obtain.arg1 = b ? 1 : 0;
            obtain.obj = initOptions;
            instance.messageHandler.sendMessage(obtain);
        }
        // This runs even when the call was throttled, so the flag follows the latest options
        // passed.
        MeituPush.isAllowBrandTokenOnReceiveTokenAtCombinMode = initOptions.isAllowBrandTokenOnReceiveTokenAtCombinMode();
    }

    public static int isCombine() {
        return PushConfig.getInstance().getCombine();
    }

    public static boolean isShowNewNotification() {
        // Only a stored value of 1 counts as showing. Any other value, such as 0 or 2, reads as
        // false.
        return PushConfig.getInstance().getShowNewNotification() == 1;
    }

    public static void releaseLazyInit4TurnOn(final PushChannel pushChannel) {
        // A null channel is ignored. Otherwise the channel is posted to the handler with what set
        // to 4.
        if (pushChannel == null) {
            return;
        }
        final PushControl instance = PushControl.getInstance();
        final Message message = new Message();
        message.what = 4;
        message.obj = pushChannel;
        instance.messageHandler.sendMessage(message);
    }

    public static void requestMsgClick(final PushInfo pushInfo, final PushChannel pushChannel) {
        if (pushInfo != null && pushChannel != null) {
            final PushControl instance = PushControl.getInstance();
            // The check uses the token of the first configured channel, not of the pushChannel
            // argument. With no such token, the click is only logged and never posted.
            if (getTokenInfo() == null) {
                final LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "requestMsgClicked deviceToken is null", null);
            }
            else {
                final Pair<PushInfo, PushChannel> pair = new Pair<>(pushInfo, pushChannel);
                final Message obtain = Message.obtain();
                obtain.what = 5;
                obtain.obj = pair;
                instance.messageHandler.sendMessage(obtain);
            }
            return;
        }
        // Reached when either argument is null. The message names pushInfo when it is null, and
        // otherwise pushChannel.
        PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("reqMsgClicked return.").append(((pushInfo == null) ? "pushInfo" : "pushChannel")).append(" is null.").toString());
    }

    /**
     * Looks up the OPPO channel class through the channel manager and calls its static
     * requestNotificationPermission(Context) by reflection. Its result is returned only if it is a
     * Boolean. A null context, a missing manager, a missing class or any exception gives false.
     */
    public static boolean requestNotificationPermission(final Context context) {
        boolean booleanValue = false;
        if (context != null) {
            PushEnvironment.appContext = context.getApplicationContext();
            final PushControl instance = PushControl.getInstance();
            if (PushEnvironment.appContext != null) {
                final PushChannelProxy channelManager = instance.channelManager;
                if (channelManager != null) {
                    final Context appContext = PushEnvironment.appContext;
                    try {
                        final Class<?> channelClass = channelManager.getChannelClass(PushChannel.OPPO.getPushChannelId());
                        if (channelClass == null) {
                            final LogHelper logger = PushCoreHelper.getLogger();
                            logger.warnWithThrowable(logger.tag, "requestNotificationPermission failed! Class Not found.", null);
                        }
                        else {
                            final Object invoke = channelClass.getDeclaredMethod("requestNotificationPermission", Context.class).invoke(null, appContext);
                            if (invoke instanceof Boolean) {
                                booleanValue = (boolean)invoke;
                            }
                        }
                    }
                    catch (Exception ex) {
                        final LogHelper logger2 = PushCoreHelper.getLogger();
                        logger2.errorWithThrowable(logger2.tag, "requestNotificationPermission failed!", ex);
                    }
                }
            }
        }
        return booleanValue;
    }

    public static void setAppSelfWakePermission(final boolean b, final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        // The preference is written and PushControl notified only when the value changes, so
        // repeated calls with the same value do nothing.
        if (PushConfig.getInstance().getNotificationPermission() != b) {
            PrefsHelper.putBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_notification_permission", b);
            PushControl.getInstance().notifyAppActive();
        }
    }

    public static void switchPushChannel(final PushChannel[] array) {
        PushControl.getInstance().switchChannels(array);
    }

    public static void turnOffPush() {
        // An empty array makes the other overload turn off every configured channel.
        turnOffPush(new PushChannel[0]);
    }

    public static void turnOffPush(PushChannel[] pushChannels) {
        // A null or empty array means all configured channels. If none are configured either,
        // nothing is done, and that includes skipping the receiver cleanup below.
        if (pushChannels == null || pushChannels.length == 0) {
            pushChannels = PushConfig.getPushChannels();
        }
        if (pushChannels == null) {
            return;
        }
        final PushControl instance = PushControl.getInstance();
        try {
            final PushChannelProxy channelManager = instance.channelManager;
            if (channelManager != null) {
                // An exception stops the loop at the failing channel. It is logged, and the
                // connectivity receiver below is still unregistered.
                for (final PushChannel pushChannel : pushChannels) {
                    if (pushChannel != null) {
                        final Class<?> channelClass = channelManager.getChannelClass(pushChannel.getPushChannelId());
                        if (channelClass != null) {
                            PushChannelProxy.turnOffChannel(channelClass);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            final LogHelper logger = PushCoreHelper.getLogger();
            final String tag = logger.tag;
            logger.errorWithThrowable(tag, tag, ex);
        }
        if (instance.connectivityReceiver != null) {
            PushEnvironment.appContext.unregisterReceiver(instance.connectivityReceiver);
            final LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "bradeza unregister CONNECTIVITY_ACTION", null);
            // Clearing the field after unregistering means a second turnOffPush skips the
            // unregister call.
            instance.connectivityReceiver = null;
        }
    }

    public static void turnOnPush() {
        // Re-applies the currently configured channels, and does nothing when none are configured.
        final PushChannel[] pushChannels = PushConfig.getPushChannels();
        if (pushChannels == null) {
            return;
        }
        PushControl.getInstance().applyChannels(pushChannels);
    }

    public static void unbindGID() {
        // Unbinding clears the value and calls notifyPushStop, whereas binding calls
        // notifyPushReset.
        PushConfig.getInstance().setGid(null);
        PushControl.getInstance().notifyPushStop();
    }

    public static void unbindIMEI() {
        PushConfig.getInstance().setImei(null);
        PushControl.getInstance().notifyPushStop();
    }

    public static void unbindUid() {
        // A uid of 0 is the unbound value, the same as the InitOptions default.
        PushConfig.getInstance().setUid(0L);
        PushControl.getInstance().notifyPushStop();
    }

    public static void bindAppLang(final Context context, final String s) {
        PushEnvironment.appContext = context.getApplicationContext();
        bindAppLang(s);
    }

    public static void bindCountry(final Context context, final String s) {
        PushEnvironment.appContext = context.getApplicationContext();
        bindCountry(s);
    }

    public static void bindGID(final Context context, final String s) {
        PushEnvironment.appContext = context.getApplicationContext();
        bindGID(s);
    }

    public static void bindIMEI(final Context context, final String s) {
        PushEnvironment.appContext = context.getApplicationContext();
        bindIMEI(s);
    }

    public static void bindUid(final long n, final boolean reBindAliasFlag) {
        PushConfig.getInstance().setUid(n);
        // Passing false does not clear a flag that an earlier call set to true.
        if (reBindAliasFlag) {
            PushConfig.getInstance().setReBindAliasFlag(true);
        }
        PushControl.getInstance().notifyPushReset();
    }

    public static void bindUid(final Context context, final long n) {
        PushEnvironment.appContext = context.getApplicationContext();
        bindUid(n);
    }

    public static void bindUid(final Context context, final long n, final boolean b) {
        PushEnvironment.appContext = context.getApplicationContext();
        bindUid(n, b);
    }

    public static void clearNotification(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        clearNotification();
    }

    public static boolean debuggable(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return debuggable();
    }

    public static String getBindAppLang(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return getBindAppLang();
    }

    public static String getBindCountry(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return getBindCountry();
    }

    public static String getCID(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return getCID();
    }

    public static PushChannel getPushChannel(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return getPushChannel();
    }

    public static TokenInfo getTokenInfo(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return getTokenInfo();
    }

    public static long getUid(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return getUid();
    }

    public static boolean handleIntent(final Context context, final Intent intent) {
        PushEnvironment.appContext = context.getApplicationContext();
        return handleIntent(intent);
    }

    public static synchronized void initAsync(final Context context, final InitOptions initOptions, final boolean b, final int smallIcon) {
        // A 0 id is rejected by throwing before any state changes. A valid id is stored even if
        // the following initAsync is throttled.
        if (smallIcon == 0) {
            throw new AndroidRuntimeException("drawableId=0 is invalid.");
        }
        MeituPush.smallIcon = smallIcon;
        initAsync(context, initOptions, b);
    }

    public static int isCombine(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return isCombine();
    }

    public static boolean isShowNewNotification(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        return isShowNewNotification();
    }

    public static void requestMsgClick(final Context context, final PushInfo pushInfo, final PushChannel pushChannel) {
        PushEnvironment.appContext = context.getApplicationContext();
        requestMsgClick(pushInfo, pushChannel);
    }

    public static void showNewNotification(final Context context, final boolean b) {
        PushEnvironment.appContext = context.getApplicationContext();
        showNewNotification(b);
    }

    public static void showNewNotification(final boolean b) {
        final int showNewNotification = PushConfig.getInstance().getShowNewNotification();
        int n;
        if (b) {
            n = 1;
        }
        else {
            n = 0;
        }
        // The boolean maps to 1 or 0 and is compared with the stored value. Only a change is
        // written, marked for re-upload and followed by an upload check. Example: stored 0 with b
        // true writes 1, while stored 1 with b true does nothing.
        if (showNewNotification != n) {
            final Context appContext = PushEnvironment.appContext;
            final String pushconfig_prefs_file = "InnerConfig";
            int n2;
            if (b) {
                n2 = 1;
            }
            else {
                n2 = 0;
            }
            PrefsHelper.putIntPref(appContext, pushconfig_prefs_file, "key_show_new_notification", n2);
            PushConfig.getInstance().setReuploadFlag(true);
            PushCoreHelper.getLogger().debug("set show new notification : " + (b ? 1 : 0) + " and reupload true.");
            PushControl.getInstance().uploadTokenIfNeeded();
        }
    }

    public static void switchPushChannel(final Context context, final PushChannel[] array) {
        PushEnvironment.appContext = context.getApplicationContext();
        switchPushChannel(array);
    }

    public static void turnOffPush(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        turnOffPush();
    }

    public static void turnOffPush(final Context context, final PushChannel[] array) {
        PushEnvironment.appContext = context.getApplicationContext();
        turnOffPush(array);
    }

    public static void turnOnPush(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        turnOnPush();
    }

    public static void unbindGID(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        unbindGID();
    }

    public static void unbindIMEI(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        unbindIMEI();
    }

    public static void unbindUid(final Context context) {
        PushEnvironment.appContext = context.getApplicationContext();
        unbindUid();
    }
}
