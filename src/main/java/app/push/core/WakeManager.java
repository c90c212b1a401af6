package app.push.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.renvozo.bradeza.InnerReceiver;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.TokenInfo;
import com.renvozo.bradeza.sdk.info.WakeBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.log.LogHelper;
import app.util.StringHelper;

/**
 * Wakes listed apps on a repeating alarm, later checks which of them are running, and reports the
 * tried and successful packages.
 */
public class WakeManager {
    public static boolean beenWake;

    public PushMarker callback;
    public String validSourcePkg = null;
    public Handler handler;
    public List<String> pendingPkgs;
    public static String wakeAction;
    public static String checkWakeAction;
    public List<WakeBean> wakeBeans;
    public String notificationStatus;

    public WakeManager(Handler handler, PushMarker callback){
        this.handler=handler;
        this.callback=callback;
    }

    /**
     * Cached on first call for the life of the process, so the PUSH_KIT_APP_ID suffix is read only
     * once.
     */
    public static final String getCheckWakeAction() {
        if (checkWakeAction == null) {
            checkWakeAction = "action.check.is.wake." + PushCoreHelper.getMetaString(MeituPush.getContext(), "PUSH_KIT_APP_ID");
        }
        return checkWakeAction;
    }

    public static final String getWakeAction() {
        if (wakeAction == null) {
            wakeAction = "action.check.wake." + PushCoreHelper.getMetaString(MeituPush.getContext(), "PUSH_KIT_APP_ID");
        }
        return wakeAction;
    }

    public void wakeApps() {
        if (wakeBeans == null || wakeBeans.size() == 0) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "do app wake task(0) return.", null);
            return;
        }

        LinkedList<String> sendPkgs = new LinkedList<String>();
        // Iterates a snapshot, so changes to wakeBeans during the loop do not affect it.
        LinkedList<WakeBean> wakeBeansTmp = new LinkedList<WakeBean>(wakeBeans);
        boolean need2Wake;

        for (WakeBean wakeBean : wakeBeansTmp) {
            need2Wake = false;

            //确定是否需要唤醒
            do {
                // do/while(false) serves as a breakable block: every break leaves need2Wake false
                // and skips this bean.
                if (null == wakeBean) {
                    break;
                }
                if (PushConfig.getInstance().isNoWake(wakeBean.method)) {
                    break;
                }
                long latestWakeTime = PushConfig.getInstance().getLatestWake(wakeBean.pkg);
                // Seconds since the last recorded wake, compared with interval in seconds. E.g. a
                // wake 600 s ago against an interval of 1800 skips the package, and the log prints
                // 10.0 minutes.
                long after = (System.currentTimeMillis() - latestWakeTime) / 1000;
                if (after < wakeBean.interval) {
                    PushCoreHelper.getLogger().debug("don't wake, after(m):" + (after * 1.0f / 60));
                    break;
                }

                PackageManager pm = MeituPush.getContext().getPackageManager();
                // A package that is not installed makes getPackageInfo throw; the exception is
                // caught and the bean is skipped.
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(wakeBean.pkg, 0);
                    if (packageInfo.versionCode < wakeBean.min_version) {
                        PushCoreHelper.getLogger().debug("don't wake. version pkg:" + packageInfo.versionCode + " < min:" + wakeBean.min_version);
                        break;
                    }
                } catch (Exception e) {
                    PushCoreHelper.getLogger().error("needWake " + e.toString());
                    break;
                }
                if (PushHelper.isProcessRunning(PushEnvironment.appContext, wakeBean.pkg)) {
                    PushCoreHelper.getLogger().debug("don't wake, running:" + wakeBean.pkg);
                    break;
                }
                PushCoreHelper.getLogger().debug("need wake " + wakeBean.pkg);
                need2Wake = true;
            } while (false);

            if (!need2Wake) {
                continue;
            }

            // Method 2 starts an activity and 1 starts a service. Any other value leaves need2Wake
            // true, so the package is still recorded as woken without an intent being sent.
            if (2 == wakeBean.method) {
                Intent intent = new Intent();
                intent.setAction(wakeBean.action);
                intent.setPackage(wakeBean.pkg);
                if (!TextUtils.isEmpty(wakeBean.clazz)) {
                    intent.setClassName(wakeBean.pkg, wakeBean.clazz);
                }

                final Pair<String, String> classPkg = PushHelper.resolveActivityComponent(MeituPush.getContext(), intent);
                if (classPkg == null) {
                    PushCoreHelper.getLogger().debug("can't find activity:" + wakeBean.action);
                    need2Wake = false;
                } else {
                    // The resolved component replaces any class set from clazz.
                    intent.setClassName(classPkg.first, classPkg.second);

                    intent.putExtra("source", MeituPush.getContext().getPackageName());
                    intent.putExtra("from", MeituPush.getContext().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        MeituPush.getContext().startActivity(intent);
                        need2Wake = true;
                    } catch (Throwable e) {
                        // A failed start clears tasks for this method through the callback, which
                        // is a PushMarker.
                        need2Wake = false;
                        LogHelper logger = PushCoreHelper.getLogger();
                        logger.errorWithThrowable(logger.tag, "wakeActivity exception", e);
                        callback.clearTasks(2);
                    }
                }
            } else if (1 == wakeBean.method) {
                Intent intent = new Intent();
                intent.setAction(wakeBean.action);
                intent.setPackage(wakeBean.pkg);
                intent.putExtra("source", MeituPush.getContext().getPackageName());
                intent.putExtra("from", MeituPush.getContext().getPackageName());
                if (!TextUtils.isEmpty(wakeBean.clazz)) {
                    intent.setClassName(wakeBean.pkg, wakeBean.clazz);
                }
                final Pair<String, String> classPkg = PushHelper.resolveServiceComponent(MeituPush.getContext(), intent);

                if (classPkg == null) {
                    PushCoreHelper.getLogger().debug("can't find service:" + wakeBean.action);
                    need2Wake = false;
                } else {
                    intent.setClassName(classPkg.first, classPkg.second);
                    try {
                        MeituPush.getContext().startService(intent);
                        need2Wake = true;
                    } catch (Throwable e) {
                        need2Wake = false;
                        LogHelper logger = PushCoreHelper.getLogger();
                        logger.errorWithThrowable(logger.tag, "wakeService", e);
                        callback.clearTasks(1);
                    }
                }
            }

            //唤醒成功
            if (need2Wake) {
                // This timestamp feeds the interval check on later rounds.
                PushConfig.getInstance().setLatestWake(wakeBean.pkg, System.currentTimeMillis());
                sendPkgs.add(wakeBean.pkg);
            }
        }

        if (sendPkgs.size() > 0) {
            pendingPkgs = sendPkgs;
            // pendingPkgs holds this round's packages until doWakeCount consumes them; the check
            // alarm fires in 10 s.
            setWakeAlarm(10 * 1000, getCheckWakeAction(), true);
        } else {
            pendingPkgs = null;
        }

        if (wakeBeans != null && wakeBeans.size() > 0) {
            // Reschedules the wake round every 30 minutes, or every minute in debug mode.
            long wakeInterval = 30 * 60 * 1000;
            if (PushConfig.getInstance().isDebug()) {
                wakeInterval = 1 * 60 * 1000;
            }
            setWakeAlarm(wakeInterval, getWakeAction(), true);
        } else {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "listWake is empty, don't alarm", null);
        }
    }

    /**
     * Consumes pendingPkgs, so each round is checked once. A package counts as successful only if
     * its process is running at check time. With no token info the method returns after
     * pendingPkgs is cleared, and this round's lists are not stored.
     */
    public void doWakeCount() {
        if (pendingPkgs == null || pendingPkgs.size() == 0) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "doCheckAppIsWake tried pkg is empty, return.", null);
            return;
        }

        LinkedList<String> listTried = new LinkedList<String>();
        listTried.addAll(pendingPkgs);
        pendingPkgs = null;
        LinkedList<String> listSuccess = new LinkedList<String>();
        for (String pkg : listTried) {
            if (PushHelper.isProcessRunning(PushEnvironment.appContext, pkg)) {
                listSuccess.add(pkg);
            }
        }

        Context ctx = MeituPush.getContext();
        TokenInfo tokenInfo = MeituPush.getTokenInfo();
        if (tokenInfo == null) {
            return;
        }

        List<String> oldPkgs = PushConfig.getInstance().getToWake();
        List<String> oldSuccessPkgs = PushConfig.getInstance().getToWakeSuccess();

        if (oldPkgs != null && oldPkgs.size() > 0) {
            listTried.addAll(oldPkgs);
        }
        // Merges with lists stored by an earlier offline run and drops duplicates; the HashSet
        // does not keep order.
        HashSet<String> uploadSet = new HashSet<String>(listTried);
        listTried = new LinkedList<String>(uploadSet);

        if (oldSuccessPkgs != null && oldSuccessPkgs.size() > 0) {
            listSuccess.addAll(oldSuccessPkgs);
        }
        HashSet<String> uploadSet2 = new HashSet<String>(listSuccess);
        listSuccess = new LinkedList<String>(uploadSet2);

        if (listTried.size() == 0) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "doWakeCount return." + "listTried is empty", null);
            return;
        }

        Gson gson = new Gson();
        final String pkgsJson = gson.toJson(listTried, new StringListTypeToken().getType());
        String pkgsSuccessJson = gson.toJson(listSuccess, new StringListTypeToken().getType());

        // When offline, the merged lists are stored so that the next run includes them.
        if (!PushCoreHelper.isNetworkConnected(ctx)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "doWakeCount return. no net.", null);
            PushConfig.getInstance().setToWake(pkgsJson);
            PushConfig.getInstance().setToWakeSuccess(pkgsSuccessJson);
            return;
        }

        HashMap<String, String> params = StringHelper.mapOfTwoPairs("pkgs_tried", pkgsJson, "pkgs_success", pkgsSuccessJson);

        String aliasesJson = PushCoreHelper.buildAliasJson(PushConfig.getInstance().getUid(), PushConfig.getInstance().getImei(), PushConfig.getInstance().getGid());
        if (!TextUtils.isEmpty(aliasesJson)) {
            params.put("aliases", aliasesJson);
        }

        // token & channel
        params.put("device_token", tokenInfo.deviceToken);
        params.put("channel", String.valueOf(tokenInfo.pushChannel.getPushChannelId()));

        final String url = PushConfig.getInstance().getHost() + "stats/waking.json";
        PushCoreHelper.getLogger().debug("start to upload wake: " + params.toString());
        RequestBody body = PushRequests.buildFormBody(params);

        Request request = PushRequestFactory.newRequestBuilder().url(url).post(body).build();
        Call call = PushControl.getInstance().getHttpClient().newCall(request);
        call.enqueue(new WakeUploadCallback(pkgsJson, pkgsSuccessJson));
    }


    /**
     * Reports a self wake at most once per calendar day in GMT+8, and not at all when another app
     * woke this process.
     */
    public void doSelfWakeCount() {
        if (!TextUtils.isEmpty(validSourcePkg)) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "doSelfWakeCount return. has validSourcePkg.", null);
            return;
        }

        long timeGap24 = 24 * 60 * 60 * 1000;

        long selfWakeTime = PushConfig.getInstance().getSelfWakeTime();
        long now = System.currentTimeMillis();
        boolean canSelf = false;

        // Within 24 h, compare the day of year. A last report at 23:50 and now 00:10 the next day
        // differ, so it reports; 09:00 and 18:00 on the same day return. After more than 24 h it
        // always reports.
        if ((now - selfWakeTime) <= timeGap24) {//24小时内
            Calendar oldCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            Calendar newCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            newCal.setTimeInMillis(now);
            int newDay_in_year = newCal.get(Calendar.DAY_OF_YEAR);
            oldCal.setTimeInMillis(selfWakeTime);
            int oldDay_in_year = oldCal.get(Calendar.DAY_OF_YEAR);

            if (newDay_in_year == oldDay_in_year) {
                LogHelper logger = PushCoreHelper.getLogger();
                logger.debugWithThrowable(logger.tag, "doSelfWakeCount return. done today.", null);
                return;
            } else {
                canSelf = true;
            }
        } else {
            canSelf = true;
        }
        if (!canSelf) {
            return;
        }

        PushRequests.doBeenWake(PushEnvironment.appContext.getPackageName());
    }

    /**
     * Accepts only the first request per process, since beenWake is static. The request must also
     * arrive within 10 s of initRealTime, or 20 s for sources prefixed "jpush.wake.". A
     * non-positive initRealTime skips the time check.
     */
    public void requestWake(String sourcePkg) {
        if (TextUtils.isEmpty(sourcePkg)) {
            return;
        }

        long tmpInitTime = MeituPush.initRealTime;
        long nowTime = SystemClock.elapsedRealtime();


        int THRESHOLD = 10 * 1000;
        if (sourcePkg.startsWith("jpush.wake.")) {
            THRESHOLD = 20 * 1000;
        }

        boolean isValid = true;
        if (tmpInitTime > 0 && nowTime - tmpInitTime > THRESHOLD) {
            isValid = false;
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "Time has passed more then THRESHOLD, isValid=" + isValid + ".", null);
            return;
        }
        if (beenWake) {
            isValid = false;
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "beenWake = true, isValid=" + isValid + ".", null);
            return;
        }
        beenWake = true;
        validSourcePkg = sourcePkg;

        handler.removeMessages(19);
        Message msgWo = Message.obtain();
        msgWo.what = 18;
        msgWo.obj = sourcePkg;
        handler.sendMessage(msgWo);
    }


    /**
     * Action, component, package and request code 0 identify one PendingIntent per action, so
     * FLAG_UPDATE_CURRENT reuses it and cancelling matches the scheduled alarm.
     */
    public void setWakeAlarm(long intervalMillis, String actionName, boolean isAlarmed) {
        Intent i = new Intent(actionName);
        i.setClassName(MeituPush.getContext(), InnerReceiver.class.getName());
        i.setPackage(MeituPush.getContext().getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(MeituPush.getContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isAlarmed) {
            PushCoreHelper.scheduleAlarm(MeituPush.getContext(), pi, intervalMillis);
        } else {
            PushCoreHelper.cancelAlarm(MeituPush.getContext(), pi);
        }
    }

    /**
     * Stores the list even when null or empty; an empty list cancels the wake alarm instead. The
     * log shows minutes, e.g. 1800000 ms prints min=30.0.
     */
    public void notifyWakeTask(long intervalMillis, List<WakeBean> wakeBeans) {
        this.wakeBeans = wakeBeans;
        if (wakeBeans == null || wakeBeans.size() == 0) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "notifyWakeTask cancel alarm.", null);
            setWakeAlarm(intervalMillis, getWakeAction(), false);
            return;
        }
        PushCoreHelper.getLogger().debug("notifyWakeTask.size=" + wakeBeans.size() + " min=" + (intervalMillis * 1.0 / 60 / 1000));
        setWakeAlarm(intervalMillis, getWakeAction(), true);
    }

    /**
     * Reads the state of the system notification channels; empty while there is none.
     */
    public void checkSysNotification() {
        notificationStatus = PushRequests.getNotificationSwitchInfo(MeituPush.getContext());
    }
}
