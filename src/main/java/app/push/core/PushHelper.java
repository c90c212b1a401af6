/*
 * Static Android helpers used by the push core. They delete per-token history files, report
 * whether notifications are enabled, check whether a named process is alive, and resolve the first
 * service or activity that answers an intent. Each helper works on its own, and the token history
 * path from PushEnvironment is the only outside value they share. Most failures are caught and
 * turned into a default result instead of being thrown.
 */
package app.push.core;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.log.LogHelper;
import app.util.StringHelper;
import okio.BufferedSource;
import okio.Okio;

public class PushHelper {

    static {
        "Huawei".toLowerCase();
        "Honor".toLowerCase();
    }

    /**
     * 删掉 token 文件
     *
     * @param tokenList 需要删除的 token
     */
    public static void deleteTokenFiles(Context context, List<String> tokenList) {
        if (context == null) {
            return;
        }
        if (tokenList == null || tokenList.size() == 0) {
            return;
        }

        // One try wraps the whole loop, so an error on one token skips every token after it.
        try {
            for (String token : tokenList) {
                // Each token's file is named by the token reversed, under the history dir in a
                // folder per package; for example, token abc in package p maps to history/p/cba.
                String tokenReverse = new StringBuilder(token).reverse().toString();
                String path = PushEnvironment.getTokenHistoryPath(context) + File.separator + context.getPackageName() + File.separator + tokenReverse;
                File file = new File(path);

                // Missing files are skipped, and the delete result is only logged.
                if (file.exists()) {
                    boolean result = file.delete();
                    PushCoreHelper.getLogger().debug("deleteTokenAtSDCard result=" + result + " token=" + token);
                }
            }
        } catch (Throwable throwable) {
            PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("deleteTokenAtSDCard error").append(throwable.getClass().getName()).append(" ").append(throwable.getMessage()).toString());
        }
    }

    /**
     * 获取通知栏开关状态
     *
     * @param context
     * @return 通知状态标识
     */
    public static int getNotificationState(Context context) {
        boolean isEnabled;
        // From Android N the public API answers directly; older releases ask AppOpsManager through
        // reflection about the post-notification op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 最准
            try {
                isEnabled = notificationManager.areNotificationsEnabled();
            } catch (Throwable throwable) {
                isEnabled = true; // 获取失败相信他
            }
        } else {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                        Integer.TYPE, String.class);

                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The op constant is a static field, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                Object result = checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg);
                // 由系统判定是否显示 Notification
                isEnabled = ((int) result == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                    | IllegalAccessException | RuntimeException e) {
                isEnabled = true; // 获取失败相信他
            }
        }
        // The result is 1 unless notifications are enabled and showNewNotification equals 1, which
        // gives 0. For example, enabled with setting 1 gives 0, and disabled with any setting
        // gives 1. A failed check counts as enabled.
        return isEnabled ? (PushConfig.getInstance().getShowNewNotification() != 1 ? 1 : 0) : 1;
    }

    public static Field itemField;
    public static Field secondField;
    public static Field thirdField;

    /**
     * 判断进程是否在运行
     *
     * @param context 当前应用的上下文
     * @param pName   进程名
     * @return 是否运行
     */
    public static boolean isProcessRunning(Context context, String pName) {
        // Tries up to four checks in order, each only when the earlier ones found nothing: running
        // services, running app processes, task base activities, then a shell command.
        boolean isRunning = false;
        ActivityManager activityManager;
        List<ActivityManager.RunningServiceInfo> processInfos;
        String processName;

        // 方法1：查找运行中的服务
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        processInfos = activityManager.getRunningServices(200);
        int size = processInfos.size();
        if (size > 0) {
            for (ActivityManager.RunningServiceInfo info : processInfos) {
                processName = info.process;
                // Services and processes match when their process name contains pName as a
                // substring, so a shorter name can match a longer one.
                if (processName != null && processName.contains(pName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        if (!isRunning) {
            // 方法2：查找运行中的进程
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (null != appProcessList && appProcessList.size() != 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                    processName = appProcess.processName;
                    if (processName != null && processName.contains(pName)) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }

        if (!isRunning) {

            // 方法3：查找运行中的任务
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);

            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                    // Tasks match only when the base activity's package name equals pName exactly.
                    if (taskInfo.baseActivity.getPackageName().equals(pName)) {
                        isRunning = true;
                        break;
                    }
                }
            }

        }

        // 方法4：执行 pidof / ps 命令
        if (!isRunning && !TextUtils.isEmpty(pName)) {
            String cmd;
            boolean isPidof;
            // From Android N, pidof runs with the full name. Earlier releases run ps with only the
            // last 15 characters; for example, a 20-character name passes characters 6 through 20.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cmd = StringHelper.concatTwo("pidof ", pName);
                isPidof = true;
            } else {
                cmd = StringHelper.concatTwo("ps ", pName.substring(Math.max(0, pName.length() - 15), pName.length()));
                isPidof = false;
            }

            BufferedSource source = null;
            Process proc = null;
            try {
                proc = Runtime.getRuntime().exec(cmd);
                source = Okio.buffer(Okio.source(proc.getInputStream()));

                // Reads all standard output until the process closes it.
                String result = source.readUtf8();

                // null == result 也在 return 内
                if (!TextUtils.isEmpty(result)) {

                    // Any non-empty pidof output counts as running, and ps output counts only if
                    // it contains the full pName; otherwise false is returned at once. Empty
                    // output falls through to the final return.
                    if (isPidof) {
                        return true;
                    } else {
                        if (result.contains(pName)) {
                            return true;
                        }
                    }

                    return false;
                }
            } catch (Exception e) {
                // An exec or read failure is logged, and the method falls through to return false.
                LogHelper logger = PushCoreHelper.getLogger();
                logger.errorWithThrowable(logger.tag, "process running", e);
            } finally {
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The other streams are closed and the process is destroyed whatever the outcome,
                // so no child process or pipe is left open.
                if (proc != null) {
                    try {
                        proc.getOutputStream().close();
                        proc.getErrorStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    proc.destroy();
                }
            }
        }

        return isRunning;
    }

    /**
     * Returns the package and class name of the first service that resolves the intent, or null
     * when none does; when several match, only the first in the list is used.
     */
    public static Pair<String, String> resolveServiceComponent(Context context, Intent intent) {
        List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(intent, 0);
        if (infos != null && infos.size() != 0) {
            return new Pair<String, String>(infos.get(0).serviceInfo.packageName, infos.get(0).serviceInfo.name);
        }
        return null;
    }

    /**
     * Same lookup as resolveServiceComponent, but for activities.
     */
    public static Pair<String, String> resolveActivityComponent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> packageInfos = pm.queryIntentActivities(intent, 0);

        if (packageInfos != null && packageInfos.size() != 0) {
            ActivityInfo activityInfo = packageInfos.get(0).activityInfo;
            return new Pair<String, String>(activityInfo.packageName, activityInfo.name);
        }

        return null;
    }

}
