/*
 * Shared helpers for the push layer: manifest metadata lookups, alarm and network checks, lazily
 * built logger and HTTP client singletons, and the messages that report token, bind, unbind,
 * registration and notification events. Every message is an Intent whose action is a fixed prefix
 * plus the PUSH_KIT_APP_ID metadata, limited to this package, with an integer key_action code and
 * extras, and each is handed to sendToReceiver. sendToReceiver resolves a BroadcastReceiver once,
 * caches it in pushReceiver, and runs its onReceive on the main thread, or broadcasts the intent
 * when none resolves. Device support answers are cached in DeviceData flags, where -1 triggers a
 * fresh check.
 */
package app.push.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringHelper;
import bradeza.record.DeviceData;
import app.log.LogHelper;
import app.log.LogManager;

/**
 * 推送 核心功能
 */
public class PushCoreHelper {

	/**
	 * Set by sendToReceiver on first successful resolution and reused for every later message;
	 * while it stays null, each send tries resolution again.
	 */
	public static BroadcastReceiver pushReceiver;

	/**
	 * Both singletons are volatile so the double-checked lazy init in getLogger and getHttpClient
	 * publishes a fully built object to other threads.
	 */
	public static volatile LogHelper logger;
	public static volatile OkHttpClient httpClient;

	/**
	 * Cancels any alarm whose PendingIntent matches this one, the counterpart of scheduleAlarm.
	 */
	public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent);
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected = false;
		// Any exception from the lookup is logged and reported as not connected, so false means
		// either offline or unknown.
		try {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				connected = true;
			}
		} catch (Throwable t) {
			getLogger().errorWithThrowable(getLogger().tag, "checkNetConnection crash", t);
		}
		return connected;
	}

	/**
	 * Forwarding is attached only when InnerConfig's key_show_log flag is true; a false flag does
	 * nothing, so it never detaches a forwarder attached earlier.
	 */
	public static void applyLogConfig(Context appContext) {
		SharedPreferences sp = appContext.getSharedPreferences("InnerConfig", Context.MODE_PRIVATE);
		if (sp.getBoolean("key_show_log", false)) {
			LogManager.attachForwarder(getLogger());
		}
	}

	/**
	 * Only identifiers that are present are added; uid 0 and empty strings count as absent.
	 * Example: uid 42, empty imei and devId "g1" give an object with uid "42" as a string and gid
	 * "g1". With nothing present the result is null rather than "{}".
	 */
	public static String buildAliasJson(long uid, String imei, String devId) {
		String aliasJson = null;
		try {
			JSONObject jObject = new JSONObject();
			if (uid != 0) {
				jObject.put("uid", Long.toString(uid));
			}
			if (!TextUtils.isEmpty(imei)) {
				jObject.put("imei", imei);
			}
			if (!TextUtils.isEmpty(devId)) {
				jObject.put("gid", devId);
			}
			if (jObject.length() > 0) {
				aliasJson = jObject.toString();
			}
		} catch (JSONException e) {
			getLogger().errorWithThrowable(getLogger().tag, "aliasJson", e);
		}
		return aliasJson;
	}

	public static int getMetaInt(Context context, String key) {
		try {
			PackageManager pm = context.getPackageManager();
			// GET_META_DATA is needed to fill metaData. A missing key reads as 0 and
			// any failure also returns 0, so 0 cannot be told apart from absent.
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getInt(key);
		} catch (Throwable e) {
			getLogger().errorWithThrowable(getLogger().tag, getLogger().tag, e);
			return 0;
		}
	}

	/**
	 * Unlike getMetaInt, a failure returns an empty string, while a missing key with metadata
	 * present returns null, so callers test with TextUtils.isEmpty to cover both.
	 */
	public static String getMetaString(Context context, String key) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getString(key);
		} catch (Throwable e) {
			getLogger().errorWithThrowable(getLogger().tag, getLogger().tag, e);
			return "";
		}
	}

	/**
	 * Returns null when the lookup fails; flags 0 asks for no optional fields.
	 */
	public static PackageInfo getPackageInfo4(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			getLogger().errorWithThrowable(getLogger().tag, getLogger().tag, e);
		}
		return pi;
	}

	/**
	 * Drops the last character of the PUSH_KIT_APP_ID metadata. Example: a stored "abc1" becomes
	 * "abc"; null or empty is returned unchanged. The broadcast action in the senders below uses
	 * the full, untrimmed value.
	 */
	public static String getPushAppId(Context context) {
		String pushAppId = getMetaString(context, "PUSH_KIT_APP_ID");
		if (!TextUtils.isEmpty(pushAppId)) {
			pushAppId = pushAppId.substring(0, pushAppId.length() - 1);
		}
		return pushAppId;
	}

	/**
	 * Reads the InnerConfig key built by StringHelper.concatStringInt from "turn" and opId; an
	 * absent key reads false, which matches setTurnFlag removing the key instead of storing false.
	 */
	public static boolean getTurnFlag(Context context, int opId) {
		String turnKe = StringHelper.concatStringInt("turn", opId);
		return PrefsHelper.getBooleanPref(context, "InnerConfig", turnKe, false);
	}

	/**
	 * The unsynchronized read serves the common case, and the second check inside the lock stops
	 * two threads from each creating a logger. The tag is set before the volatile write, so no
	 * thread sees an untagged logger.
	 */
	public static LogHelper getLogger() {
		if (logger != null) {
			return logger;
		}
		synchronized (PushCoreHelper.class) {
			if (logger == null) {
				LogHelper log = new LogHelper();
				log.tag = "MLog";
				logger = log;
			}
		}
		return logger;
	}

	/**
	 * Both the channel token and the manufacturer token are required; if either is empty nothing
	 * is sent. Optional strings are added only when non-empty, so a receiver must treat a missing
	 * extra as empty. Uses action code 10003.
	 */
	public static void sendTokenResultWithMsg(Context context, boolean result, String token, int channel, String tokenManu, int channelManu, String appLang, String country, String msg) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(tokenManu)) {
			return;
		}
		String actionPri = StringHelper.concatTwo("com.renvozo.bradeza.action.", getMetaString(context, "PUSH_KIT_APP_ID"));

		Intent intent = new Intent(actionPri);
		//只允许自己的app接收
		intent.setPackage(context.getPackageName());
		intent.putExtra("key_action", 10003);
		intent.putExtra("key_token", token);
		intent.putExtra("key_channel", channel);
		intent.putExtra("key_token_manu", tokenManu);
		intent.putExtra("key_channel_manu", channelManu);
		if (!TextUtils.isEmpty(appLang)) {
			intent.putExtra("key_app_lang", appLang);
		}
		if (!TextUtils.isEmpty(country)) {
			intent.putExtra("key_country", country);
		}
		intent.putExtra("key_result", result);
		if (!TextUtils.isEmpty(msg)) {
			intent.putExtra("key_msg", msg);
		}
		sendToReceiver(context, intent);
	}

	/**
	 * Same message as sendTokenResultWithMsg without the manufacturer token and channel, using
	 * action code 10002; an empty token suppresses it.
	 */
	public static void sendTokenResult(Context context, boolean result, String token, int channel, String appLang, String country, String msg) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(token)) {
			return;
		}
		String actionPri = StringHelper.concatTwo("com.renvozo.bradeza.action.", getMetaString(context, "PUSH_KIT_APP_ID"));

		Intent intent = new Intent(actionPri);
		//只允许自己的app接收
		intent.setPackage(context.getPackageName());
		intent.putExtra("key_action", 10002);
		intent.putExtra("key_token", token);
		intent.putExtra("key_channel", channel);
		if (!TextUtils.isEmpty(appLang)) {
			intent.putExtra("key_app_lang", appLang);
		}
		if (!TextUtils.isEmpty(country)) {
			intent.putExtra("key_country", country);
		}
		intent.putExtra("key_result", result);
		if (!TextUtils.isEmpty(msg)) {
			intent.putExtra("key_msg", msg);
		}
		sendToReceiver(context, intent);
	}

	/**
	 * Same double-checked pattern as getLogger. The one client is shared by all callers and is
	 * built with OkHttpClient defaults, so no interceptor such as SigInterceptor is attached here.
	 */
	public static OkHttpClient getHttpClient() {
		if (httpClient != null) {
			return httpClient;
		}
		synchronized (PushCoreHelper.class) {
			if (httpClient == null) {
				OkHttpClient client = new OkHttpClient();
				httpClient = client;
			}
		}
		return httpClient;
	}

	/**
	 * 判断是否支持OPPO推送
	 */
	public static boolean isOppoSupported(Context context) {
		boolean ok = false;
		// A cached answer is returned without reflection; 1 means supported and any other value
		// besides -1 means unsupported.
		if (DeviceData.isSupportOppo != -1) {
			getLogger().warn("oppoOK: DeviceData.isSupportOppo=" + DeviceData.isSupportOppo);
			ok = DeviceData.isSupportOppo==1;
			return ok;
		}

		// Reflection keeps the vendor push library optional: if the class or method is missing,
		// the exception is logged and false is returned without caching, so the check runs again
		// on the next call.
		try {
			Class<?> managerClass = Class.forName("com.heytap.mcssdk.PushManager");
			Method isSupportPush = managerClass.getMethod("isSupportPush", Context.class);
			ok = (boolean) isSupportPush.invoke(null, context);
			getLogger().debug("oppoOK: bool=" + ok);
			DeviceData.isSupportOppo = ok?1:0;
			return ok;
		} catch (Exception e) {
			getLogger().warnWithThrowable(getLogger().tag, "oppoOK Exception: ", e);
		}
		return ok;
	}

	public static void sendToReceiver(Context context, Intent intent) {
		// Fills PushEnvironment.appContext on first use; SigInterceptor reads its preferences
		// through that context.
		if (PushEnvironment.appContext == null) {
			PushEnvironment.appContext = context.getApplicationContext();
		}
		//优先尝试配置的自己的接收器
		BroadcastReceiver receiver = null;

		if (pushReceiver == null) {
			// Resolution order: first the class named in PUSH_KIT_RECEIVER_CLASS metadata, else
			// the running program's receiver in this package registered for the app-specific action.
			String receiverClassName = getMetaString(context, "PUSH_KIT_RECEIVER_CLASS");
			getLogger().info(getLogger().tag, "getPushReceiver receiverClassName: " + receiverClassName);
			if (TextUtils.isEmpty(receiverClassName)) {
				String packageName = context.getPackageName();
				String actionPri = StringHelper.concatTwo("com.renvozo.bradeza.action.", getMetaString(context, "PUSH_KIT_APP_ID"));

				Intent mIntent = new Intent(actionPri);
				mIntent.setPackage(packageName);
				PackageManager pm = context.getPackageManager();
				List<ResolveInfo> packageInfos = pm.queryBroadcastReceivers(mIntent, PackageManager.MATCH_ALL);
				if (packageInfos == null || packageInfos.size() == 0) {
					getLogger().errorWithThrowable(getLogger().tag, "get pushReceiver class error, can't find.", null);
					receiverClassName = null;
				} else {
					// Starts from the first match; the loop then keeps the last match whose class
					// name starts with the application class's package, so among several matches
					// the running program's own receiver wins.
					ResolveInfo info = packageInfos.get(0);
					// both programs share one manifest: the running program's own receiver, under its application's package
					String own = context.getApplicationContext().getClass().getPackage().getName() + ".";
					for (ResolveInfo each : packageInfos) {
						if (each.activityInfo.name.startsWith(own)) {
							info = each;
						}
					}
					String name = info.activityInfo.name;
					receiverClassName = name;
				}
			}

			// Instantiated through the public no-arg constructor; on failure pushReceiver stays
			// null and the intent is broadcast instead.
			if (receiverClassName != null) {
				try {
					pushReceiver = (BroadcastReceiver) Class.forName(receiverClassName).newInstance();
				} catch (Throwable e) {
					getLogger().error("get pushReciever error. " + e.getMessage());
				}
			}
		}
		receiver = pushReceiver;
		final BroadcastReceiver finalReceiver = receiver;
		//有接收器时在主线程直接调用，否则发送广播
		if (finalReceiver != null) {
			// The call is posted, not made directly, so sendToReceiver returns before the receiver
			// runs, and onReceive always runs on the main thread whatever thread sent the message.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					finalReceiver.onReceive(context, intent);
				}
			});
		} else {
			// The intent still carries setPackage, so the broadcast reaches only receivers in this
			// package.
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Requires a token and at least one of uid, imei or devId, otherwise nothing is sent. Extras
	 * go into a Bundle under action code 10100, and absent identifiers are left out rather than
	 * sent as 0 or empty.
	 */
	public static void sendBindResult(Context context, boolean result, String token, int channelType, long uid, String imei, String devId, String msg) {
		if (context == null) {
			return;
		}
		if (PushEnvironment.appContext == null) {
			PushEnvironment.appContext = context.getApplicationContext();
		}
		if (TextUtils.isEmpty(token)) {
			return;
		}
		if (uid == 0 && TextUtils.isEmpty(imei) && TextUtils.isEmpty(devId)) {
			return;
		}
		Bundle bundle = new Bundle();
		String actionPri = StringHelper.concatTwo("com.renvozo.bradeza.action.", getMetaString(context, "PUSH_KIT_APP_ID"));
		Intent intent = new Intent(actionPri);
		intent.setPackage(context.getPackageName());
		bundle.putInt("key_action", 10100);
		bundle.putString("key_token", token);
		bundle.putInt("key_channel", channelType);
		bundle.putBoolean("key_result", result);
		if (!TextUtils.isEmpty(msg)) {
			bundle.putString("key_msg", msg);
		}
		if (uid != 0) {
			bundle.putLong("key_uid", uid);
		}
		if (!TextUtils.isEmpty(imei)) {
			bundle.putString("key_imei", imei);
		}
		if (!TextUtils.isEmpty(devId)) {
			bundle.putString("key_gid", devId);
		}
		intent.putExtras(bundle);
		sendToReceiver(context, intent);
	}

	public static void sendNotificationClick(Context context, String payloadJson, int type, boolean clicked, boolean isArrivestatistic) {
		// No original vendor data is attached.
		sendPayloadNotification(context, payloadJson, type, clicked, isArrivestatistic, null);
	}

	public static void sendPayloadNotification(Context context, String payloadJson, int type, boolean clicked, boolean isArrivestatistic, @Nullable Object pushProtocolOpt) {
		if (PushEnvironment.appContext == null) {
			PushEnvironment.appContext = context.getApplicationContext();
		}
		Bundle bundle = new Bundle();

		String actionPri = StringHelper.concatTwo("com.renvozo.bradeza.action.", PushCoreHelper.getMetaString(context, "PUSH_KIT_APP_ID"));

		Intent intent = new Intent(actionPri);
		//只允许自己的app接收
		intent.setPackage(context.getPackageName());
		bundle.putInt("key_action", 10000);
		bundle.putInt("key_channel", type);
		bundle.putBoolean("key_clicked", clicked);
		bundle.putBoolean("key_arrivalStatistic", isArrivestatistic);
		bundle.putString("key_payload", payloadJson);
		// Only the first matching type is stored, and Serializable is tested before Parcelable, so
		// an object implementing both is stored as Serializable; an object of any other type is
		// dropped without notice.
		if (pushProtocolOpt != null) {
			if (pushProtocolOpt instanceof Serializable) {
				bundle.putSerializable("key_brand_original_data", (Serializable)pushProtocolOpt);
			} else if (pushProtocolOpt instanceof Parcelable) {
				bundle.putParcelable("key_brand_original_data", (Parcelable)pushProtocolOpt);
			} else if (pushProtocolOpt instanceof Intent) {
				bundle.putBundle("key_brand_original_data", ((Intent) pushProtocolOpt).getExtras());
			} else if (pushProtocolOpt instanceof Bundle) {
				bundle.putBundle("key_brand_original_data", (Bundle) pushProtocolOpt);
			} else if (pushProtocolOpt instanceof String) {
				bundle.putString("key_brand_original_data", (String)pushProtocolOpt);
			}
		}
		intent.putExtras(bundle);
		sendToReceiver(context, intent);
	}

	/**
	 * Announces a newly registered token under action code 10001; it carries no result flag, and
	 * an empty token sends nothing, though appContext is still filled first.
	 */
	public static void sendRegisterToken(Context context, String token, int type) {
		if (PushEnvironment.appContext == null) {
			PushEnvironment.appContext = context.getApplicationContext();
		}
		if (TextUtils.isEmpty(token)) {
			return;
		}

		Bundle bundle = new Bundle();

		String actionPri = StringHelper.concatTwo("com.renvozo.bradeza.action.", PushCoreHelper.getMetaString(context, "PUSH_KIT_APP_ID"));

		Intent intent = new Intent(actionPri);
		//只允许自己的app接收
		intent.setPackage(context.getPackageName());
		bundle.putInt("key_action", 10001);
		bundle.putInt("key_channel", type);
		bundle.putString("key_token", token);
		intent.putExtras(bundle);
		sendToReceiver(context, intent);
	}

	/**
	 * Mirror of sendBindResult under action code 10101, with the same guards: a token and at least
	 * one identifier must be present.
	 */
	public static void sendUnbindResult(Context context, boolean result, String tokenId, int channel, long uid, String imei, String devId, String msg) {
		if (context == null) {
			return;
		}
		if (PushEnvironment.appContext == null) {
			PushEnvironment.appContext = context.getApplicationContext();
		}
		if (TextUtils.isEmpty(tokenId)) {
			return;
		}
		if (uid == 0 && TextUtils.isEmpty(imei) && TextUtils.isEmpty(devId)) {
			return;
		}
		Bundle bundle = new Bundle();
		String actionPri = StringHelper.concatTwo("com.renvozo.bradeza.action.", getMetaString(context, "PUSH_KIT_APP_ID"));
		Intent intent = new Intent(actionPri);
		intent.setPackage(context.getPackageName());
		bundle.putInt("key_action", 10101);
		bundle.putString("key_token", tokenId);
		bundle.putInt("key_channel", channel);
		bundle.putBoolean("key_result", result);
		if (!TextUtils.isEmpty(msg)) {
			bundle.putString("key_msg", msg);
		}
		if (uid != 0) {
			bundle.putLong("key_uid", uid);
		}
		if (!TextUtils.isEmpty(imei)) {
			bundle.putString("key_imei", imei);
		}
		if (!TextUtils.isEmpty(devId)) {
			bundle.putString("key_gid", devId);
		}
		intent.putExtras(bundle);
		sendToReceiver(context, intent);
	}

	/**
	 * delayMillis: 距当前的延时
	 */
	public static void scheduleAlarm(Context context, PendingIntent pendingIntent, long delayMillis) {
		// Wall-clock trigger time to match RTC_WAKEUP below, so a change to the device clock
		// shifts when the alarm fires.
		long triggerAtMillis = System.currentTimeMillis() + delayMillis;
		String logC = null;
		// Affects only the log unit: up to one minute prints seconds, longer prints minutes.
		// Example: 30000 ms logs 30.0s and 90000 ms logs 1.5min.
		if (delayMillis <= 60 * 1000) {
			logC = StringHelper.newBuilderFromString("Schedule alarm after ")
					.append(delayMillis * 1.0 / 1000.0)
					.append("s")
					.toString();
		} else {
			logC = StringHelper.newBuilderFromString("Schedule alarm after ")
					.append(delayMillis * 1.0 / 60 / 1000.0)
					.append("min")
					.toString();
		}
		getLogger().debug(logC);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		try {
			// From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze; older
			// releases use setExact. Any exception, such as a denied exact-alarm permission, is
			// logged and the alarm is left unset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			} else {
				manager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			}
		} catch (Throwable t) {
			getLogger().error(StringHelper.newBuilderFromString("setAlarmSchedule ").append(t.toString()).toString());
		}
	}

	public static void setTurnFlag(Context context, int opId, boolean bool) {
		String turnKe = StringHelper.concatStringInt("turn", opId);
		// A false value removes the key instead of writing false; because getTurnFlag defaults to
		// false, both read the same.
		if (bool) {
			PrefsHelper.putBooleanPref(context, "InnerConfig", turnKe, bool);
		} else {
			PrefsHelper.removePref(context, "InnerConfig", turnKe);
		}
	}

	public static Object getOriginalData(Bundle bundle) {
		// Reads back what sendPayloadNotification stored by trying each typed getter in turn; a
		// getter whose type does not match returns null, so the next is tried, and null comes back
		// when the key is absent.
		Object pushProtocolOpt = bundle.getSerializable("key_brand_original_data");
		if (pushProtocolOpt == null) {
			pushProtocolOpt = bundle.getParcelable("key_brand_original_data");
		}
		if (pushProtocolOpt == null) {
			pushProtocolOpt = bundle.getBundle("key_brand_original_data");
		}
		if (pushProtocolOpt == null) {
			pushProtocolOpt = bundle.getString("key_brand_original_data");
		}
		return pushProtocolOpt;
	}

	/**
	 * 判断是否支持VIVO推送
	 */
	public static boolean isVivoSupported(Context context) {
		boolean isSupport = false;
		// Every path that returns caches 0 or 1 in DeviceData; only an exception from the query
		// itself propagates without caching.
		if (DeviceData.isSupportVivo != -1) {
			return DeviceData.isSupportVivo==1;
		}
		String systemPushPkgName = "com.vivo.push.sdk.service.SystemPushConfig/config";
		Uri uri = Uri.parse("content://" + systemPushPkgName);
		Cursor c = null;
		boolean isEnable = false;
		try {
			c = context.getContentResolver().query(uri, null, null, null, null);
			if (c == null) {
				DeviceData.isSupportVivo = 0;
				return false;
			}
			String pushPkgName = null;
			// Scans name/value rows; only pushPkgName and pushEnable are used, and a later row
			// with the same name overwrites an earlier one.
			while (c.moveToNext()) {
				if ("pushPkgName".equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
					pushPkgName = c.getString(c.getColumnIndex("value"));
				} else if ("pushEnable".equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
					isEnable = Boolean.parseBoolean(c.getString(c.getColumnIndex("value")));
				}
			}
			if (isEnable && ! TextUtils.isEmpty(pushPkgName)) {
				// Support needs the feature enabled, a package name, and that package's version
				// metadata, from the first of two keys that is non-empty, parsing to at least
				// 1200. A missing or non-numeric version stays 0 and so fails the check.
				long systemPushVersion = 0;
				try {
					PackageManager pm = context.getPackageManager();
					ApplicationInfo appInfo = pm.getApplicationInfo(pushPkgName, PackageManager.GET_META_DATA);
					String version = null;
					if (appInfo.metaData != null) {
						Object obj = appInfo.metaData.get("com.vivo.push.sdk_version");
						version = obj == null ? "" : obj.toString();
						if (TextUtils.isEmpty(version)) {
							Object osVer = appInfo.metaData.get("sdk_version");
							version = osVer == null ? "" : osVer.toString();
						}
					} else {
						version = "";
					}
					systemPushVersion = Long.parseLong(version);
				}catch (Exception e){
					//版本号取不到时按0处理
				}
				isSupport = systemPushVersion >= 1200;
				DeviceData.isSupportVivo = isSupport ? 1 : 0;
				return isSupport;
			}
		} finally {
			if (c != null) {
				// Closing in finally releases the cursor on every early return and on exceptions.
				c.close();
			}
		}
		// Reached when the feature is disabled or no package name was found.
		DeviceData.isSupportVivo = 0;
		return false;
	}

}
