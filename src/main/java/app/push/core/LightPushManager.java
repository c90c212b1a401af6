/*
 * Queues light-push entries, each a (PushInfo, PushChannel) pair, and delivers them to other
 * packages by starting their "action.send.light.push" activity, but only while the app is in the
 * background. Entries that cannot be sent yet are kept in memory, capped at five, and saved as a
 * JSON array under the InnerConfig key key_light_push. loadLightPushCache restores that array and
 * retries delivery. showLightPush instead posts a notification whose tap broadcasts to
 * InnerReceiver. setAppForeground keeps the shared static PushControl.appForeground up to date,
 * which gates delivery.
 */
package app.push.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import app.log.LogHelper;
import app.util.StringHelper;

import com.renvozo.bradeza.InnerReceiver;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightPushManager {
    /**
     * Must be a LightPushCallback at runtime, because sendLightPushCache casts it when a launch
     * fails.
     */
    public PushMarker callback;
    /**
     * Oldest-first queue with at most five entries, enforced by addLightPush; loadLightPushCache
     * can replace the whole list.
     */
    public List<Pair<PushInfo, PushChannel>> lightPushCache;
    /**
     * Receives message 16 from setAppForeground.
     */
    public Handler handler;

    public LightPushManager(Handler handler, PushMarker callback) {
        this.lightPushCache = new LinkedList<>();
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Expects a stored value such as [{"payload":"...","channelId":3}]. Entries whose payload does
     * not parse are skipped. If a JSON error occurs partway through, the entries read before it
     * still replace the cache, because the list already exists. If nothing is stored, the current
     * in-memory cache is kept.
     */
    public void loadLightPushCache() {
        List<Pair<PushInfo, PushChannel>> list = null;
        String lightPushCache = PrefsHelper.getStringPref(PushEnvironment.appContext, "InnerConfig", "key_light_push", "");
        if (!TextUtils.isEmpty(lightPushCache)) {
            list = new LinkedList<>();
            try {
                JSONArray jsonArray = new JSONArray(lightPushCache);
                int len = jsonArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String payload = jsonObject.optString("payload");
                    // optInt yields 0 when the key is missing.
                    int channelId = jsonObject.optInt("channelId");

                    PushInfo pushInfo = PushRequests.parsePushInfo(payload);
                    if (pushInfo != null) {
                        PushChannel pushChannel = PushChannel.getPushChannel(channelId);
                        list.add(new Pair<>(pushInfo, pushChannel));
                    }
                }
            } catch (Exception e) {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "get light push cache", e);
            }
        }

        if (list != null) {
            this.lightPushCache = list;
        }

        PushCoreHelper.getLogger().debug("MSG_BRING_BACK_2_LIFE getLightPushCacheList.size=" + this.lightPushCache.size());
        // Tries delivery right after loading; this does nothing if the app is in the foreground.
        sendLightPushCache();
    }

    public void setAppForeground(boolean foreground) {
        // Returning early on an unchanged value means the handler gets one message per
        // foreground/background transition.
        if (PushControl.appForeground == foreground) {
            return;
        }

        Message message = Message.obtain();
        message.what = 16;

        // The static flag is updated before the message is queued, so the handler sees the new
        // value.
        PushControl.appForeground = foreground;
        message.obj = foreground;
        handler.sendMessage(message);
    }

    /**
     * Returns false and leaves both stores untouched when the app is in the foreground or the
     * queue is empty. Otherwise it tries every entry, then clears the memory and persisted queues
     * and returns true, even if no launch succeeded. An entry whose activity or scheme cannot be
     * resolved is logged and dropped.
     */
    public boolean sendLightPushCache() {
        boolean isAppForeground = PushControl.appForeground;
        if (isAppForeground) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "sendLightPush return. isAppForeground=true", null);
            return false;
        }

        if (lightPushCache.size() == 0) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "sendLightPush return. cache is empty", null);
            return false;
        }

        // Iterating a copy keeps the loop independent of the live list, which clearTasks(2)
        // empties through the service's light-push handler.
        List<Pair<PushInfo, PushChannel>> pending = new LinkedList<>(lightPushCache);
        Iterator<Pair<PushInfo, PushChannel>> itr = pending.iterator();
        while (itr.hasNext()) {
            Pair<PushInfo, PushChannel> info = itr.next();
            PushInfo pushInfo = info.first;
            PushChannel channel = info.second;
            Intent activityIntent = new Intent("action.send.light.push");
            activityIntent.addCategory("android.intent.category.DEFAULT");
            activityIntent.setPackage(pushInfo.pkg);
            // This only checks that the target package has an activity for the action; first and
            // second are used as package and class name below.
            Pair<String, String> intentInfo = PushHelper.resolveActivityComponent(MeituPush.getContext(), activityIntent);
            if (intentInfo == null) {
                LogHelper logger = PushCoreHelper.getLogger();
                StringHelper.logBuilderCallback(StringHelper.newBuilderFromString("can't find light push activity for "), pushInfo.pkg, logger);
            } else {
                Intent schemeIntent = new Intent("android.intent.action.VIEW");
                schemeIntent.setPackage(pushInfo.pkg);
                schemeIntent.setData(Uri.parse(pushInfo.scheme));
                // The scheme target only has to exist; the launch itself goes to the action
                // activity resolved above.
                Pair<String, String> schemeInfo = PushHelper.resolveActivityComponent(MeituPush.getContext(), schemeIntent);
                if (schemeInfo == null) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    StringHelper.logBuilderCallback(StringHelper.newBuilderFromString("can't find scheme[").append(pushInfo.scheme).append("] for "),
                            pushInfo.pkg, logger);
                } else {
                    Intent sendLightPush = new Intent("action.send.light.push");
                    sendLightPush.addCategory("android.intent.category.DEFAULT");
                    sendLightPush.setPackage(pushInfo.pkg);
                    sendLightPush.setClassName(intentInfo.first, intentInfo.second);
                    // NEW_TASK is required when starting an activity from a non-Activity context.
                    sendLightPush.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendLightPush.putExtra("channelId", channel.getPushChannelId());
                    sendLightPush.putExtra("payload", pushInfo.payload);
                    try {
                        MeituPush.getContext().startActivity(sendLightPush);
                        PushCoreHelper.getLogger().debug("sendLightPush=" + pushInfo.id);
                    } catch (Throwable e) {
                        LogHelper logger = PushCoreHelper.getLogger();
                        logger.errorWithThrowable(logger.tag, "sendLightPush exception, break all lightPush task", e);
                        ((LightPushCallback) callback).clearTasks(2);
                        break;
                    }
                }
            }
        }

        // Logs the size of the snapshot, which includes skipped and unattempted entries.
        PushCoreHelper.getLogger().debug("clear light push size=" + pending.size());
        PushConfig.getInstance().clearLightPushCache();
        lightPushCache.clear();

        return true;
    }

    /**
     * Does nothing beyond a log line when the channel id is invalid, the payload is empty, or the
     * payload fails to parse.
     */
    public void showLightPush(String payload, int channelId) {
        if (PushChannel.isValid(channelId) && !TextUtils.isEmpty(payload)) {
            PushInfo pushInfo = PushRequests.parsePushInfo(payload);
            if (pushInfo != null) {
                // A false result from shouldFilter is treated as a duplicate id, and the method
                // stops.
                boolean isNotDup = PushControl.getInstance().shouldFilter(pushInfo.id);
                if (!isNotDup) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    StringHelper.logBuilderCallback(StringHelper.newBuilderFromString("showLightPush return. duplicate:"), pushInfo.id, logger);
                    return;
                }

                Uri schemeUri = Uri.parse(pushInfo.scheme);
                Intent schemeIntent = new Intent("android.intent.action.VIEW");
                schemeIntent.setPackage(pushInfo.pkg);
                schemeIntent.setData(schemeUri);
                // The resolved scheme component is forwarded in the broadcast extras so the
                // receiver knows what to open.
                Pair<String, String> schemeInfo = PushHelper.resolveActivityComponent(MeituPush.getContext(), schemeIntent);
                if (schemeInfo == null) {
                    PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("ligth push return. can't find ").append(pushInfo.scheme).append(" from ")
                            .append(pushInfo.pkg).toString());
                    return;
                }

                NotificationManager manager = (NotificationManager) MeituPush.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                Context context = MeituPush.getContext();
                String packageName = MeituPush.getContext().getPackageName();
                Bitmap largeIcon = null;

                // getApplicationIcon can return a drawable that is not a BitmapDrawable, such as
                // an adaptive icon. The cast failure is swallowed and the large icon stays null.
                try {
                    largeIcon = ((BitmapDrawable) context.getPackageManager().getApplicationIcon(packageName)).getBitmap();
                } catch (Throwable ignored) {
                }

                // An explicit broadcast to InnerReceiver inside this app, carrying the scheme as
                // data plus the resolved package and activity, the channel id, the parsed PushInfo
                // and the raw payload.
                Intent intent = new Intent(MeituPush.getContext(), InnerReceiver.class);
                intent.setPackage(MeituPush.getContext().getPackageName());
                intent.setAction("action.receive.light.push");
                intent.setData(schemeUri);
                intent.putExtra("pkg", schemeInfo.first);
                intent.putExtra("activity", schemeInfo.second);
                intent.putExtra("channelId", channelId);
                intent.putExtra("pushInfo", pushInfo);
                intent.putExtra("payload", payload);
                // The request code is the current millis truncated to int, so notifications posted
                // at different times get separate PendingIntents instead of sharing one set of
                // extras.
                PendingIntent contentIntent = PendingIntent.getBroadcast(MeituPush.getContext(), (int) System.currentTimeMillis(), intent, 0);
                Notification.Builder builder = new Notification.Builder(MeituPush.getContext())
                        .setLargeIcon(largeIcon)
                        .setContentTitle(pushInfo.title)
                        .setContentText(pushInfo.desc)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);
                // Android O and later require a notification channel; the "LightPusher" channel is
                // created only the first time it is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (manager.getNotificationChannel("LightPusher") == null) {
                        NotificationChannel channel = new NotificationChannel("LightPusher", "Other",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        manager.createNotificationChannel(channel);
                        PushCoreHelper.getLogger().debug("createNotificationChannel:" + "LightPusher");
                    }

                    builder.setChannelId("LightPusher");
                }

                // The small icon is looked up by name once and cached in MeituPush.smallIcon; the
                // app's own icon stands in when no such drawable exists. If it is still 0, no
                // notification is posted.
                if (MeituPush.smallIcon == 0) {
                    Context iconContext = MeituPush.getContext();
                    MeituPush.smallIcon = iconContext.getResources()
                            .getIdentifier("stat_sys_third_app_notify", "drawable", iconContext.getPackageName());
                    if (MeituPush.smallIcon == 0) {
                        MeituPush.smallIcon = iconContext.getApplicationInfo().icon;
                    }
                }

                if (MeituPush.smallIcon != 0) {
                    builder.setSmallIcon(MeituPush.smallIcon);
                } else {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "smallIcon=0, show notification failed.", null);
                    return;
                }

                Notification notification = builder.build();

                // Flyme detection reads ro.build.display.id through reflective
                // SystemProperties.get. Any of the caught reflection errors is logged and leaves
                // str empty, so isFlyme stays false.
                boolean isFlyme = false;
                String str = "";

                try {
                    Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
                    Method method = SystemPropertiesClass.getMethod("get", String.class, String.class);
                    str = (String) method.invoke(SystemPropertiesClass, "ro.build.display.id", "");
                } catch (ClassNotFoundException ex) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "getSysProperty", ex);
                } catch (NoSuchMethodException ex) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "getSysProperty", ex);
                } catch (IllegalAccessException ex) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "getSysProperty", ex);
                } catch (IllegalArgumentException ex) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "getSysProperty", ex);
                } catch (InvocationTargetException ex) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "getSysProperty", ex);
                }

                if (!TextUtils.isEmpty(str) && str.toLowerCase().contains("flyme")) {
                    isFlyme = true;
                }

                // Reflective fields are looked up once and kept in static PushHelper fields for
                // later calls. internalApp on the notification's Flyme extension object is set to
                // 1. Any failure is logged and the notification is still posted.
                if (isFlyme) {
                    try {
                        if (PushHelper.itemField == null) {
                            PushHelper.itemField = Notification.class.getDeclaredField("mFlymeNotification");
                        }

                        if (PushHelper.secondField == null) {
                            Class clazz = Class.forName("android.app.NotificationExt");
                            PushHelper.secondField = clazz.getDeclaredField("internalApp");
                            PushHelper.secondField.setAccessible(true);
                            PushHelper.thirdField = clazz.getDeclaredField("notificationBitmapIcon");
                            PushHelper.thirdField.setAccessible(true);
                        }

                        Object NotificationExt = PushHelper.itemField.get(notification);
                        PushHelper.secondField.set(NotificationExt, 1);
                    } catch (Exception e) {
                        LogHelper logger = PushCoreHelper.getLogger();
                        logger.errorWithThrowable(logger.tag, "flymeNotification", e);
                    }
                }

                // A millis-based id makes each call post a new notification rather than replace an
                // earlier one; two calls in the same millisecond would share an id.
                int id = (int) System.currentTimeMillis();

                manager.notify(id, notification);
                LogHelper logger = PushCoreHelper.getLogger();
                StringHelper.logBuilderCallback(StringHelper.newBuilderFromString("showLightPush.notify="), pushInfo.id, logger);
                return;
            }
        }
        PushCoreHelper.getLogger().error("showLightPush return. channelId=" + channelId + " payload=" + payload);
    }

    /**
     * @param info (pushInfo, channel)
     */
    public void addLightPush(Pair<PushInfo, PushChannel> info) {
        // A null info adds nothing but still triggers a send attempt.
        if (info != null) {
            int size = lightPushCache.size();
            // Evicts the oldest entry at the cap: with five queued, adding a sixth drops index 0
            // and keeps the newest five.
            if (size == 5) {
                lightPushCache.remove(0);
            }

            lightPushCache.add(info);
        }

        boolean sendSuccess = sendLightPushCache();
        // A failed send (app in foreground, or queue empty) leaves the queue in memory, so it is
        // mirrored to prefs here. A successful send has already cleared both stores.
        if (!sendSuccess) {
            PushConfig pushConfig = PushConfig.getInstance();
            List<Pair<PushInfo, PushChannel>> cache = this.lightPushCache;
            if (cache != null && cache.size() != 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    // Only the payload and channel id are saved; loadLightPushCache rebuilds each
                    // PushInfo by parsing the payload again.
                    for (Pair<PushInfo, PushChannel> item : cache) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("payload", item.first.payload);
                        jsonObject.put("channelId", item.second.getPushChannelId());
                        jsonArray.put(jsonObject);
                    }
                    String value = jsonArray.toString();
                    PrefsHelper.putStringPref(PushEnvironment.appContext, "InnerConfig", "key_light_push", value);
                } catch (JSONException e) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "set light push cache", e);
                }
            } else {
                // An empty queue removes the pref instead of storing "[]".
                pushConfig.clearLightPushCache();
            }
        }
    }
}
