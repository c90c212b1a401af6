/*
 * Once per interval, on start, records the packages the user installed as a single "app_list"
 * event. onStart checks the GDPR flag and the APP_LIST switch, stamps lastTimeGetApps and posts
 * the work to ThreadSwitchDispatcher. On the worker, the task checks those gates again along with
 * the privacy control, then reads the cloud switch and block list through SettingsCache. It drops
 * system and blocked packages, MD5-hashes the names if the sensitive-data control asks for it, and
 * stores the event through EventStoreManager. onStop does nothing.
 */
package app.collect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;
import com.renvozo.library.analytics.sdk.content.Switcher;

import app.context.TeemoContext;
import analytics.device.info.EventStoreManager;
import analytics.dispatch.ThreadSwitchDispatcher;
import analytics.event.model.EventInfo;
import analytics.observer.LifecycleListener;
import analytics.observer.event.EventSpec;
import app.storage.PrefsKey;
import app.storage.StorageManager;
import app.contextcheck.JsonUtil;
import app.contextcheck.Md5Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class AppListCollector implements LifecycleListener {
    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
        final TeemoContext sdk = TeemoContext.getInstance();
        if (!sdk.isGdprAllowed && sdk.isSwitchOn(Switcher.APP_LIST)) {
            StorageManager storage = sdk.storage;
            PrefsKey prefsKey = PrefsKey.lastTimeGetApps;
            // The stored value is unboxed directly, so storage must return a non-null Long for
            // lastTimeGetApps, such as a default of 0.
            long longValue = ((Long) storage.getValue(prefsKey)).longValue();
            final long currentTimeMillis = System.currentTimeMillis();
            // The interval is 300000 ms in internal test and 86400000 ms otherwise. For example,
            // in test mode a last run at 1000 and now 200000 gives 199000 ≤ 300000, so nothing is
            // collected.
            if (currentTimeMillis - longValue <= (sdk.isInternalTest() ? 300000 : 86400000)) {
                return;
            }
            // The timestamp is saved before the background work runs, so a run that later finds
            // nothing still blocks another attempt until the interval passes.
            storage.putValue(prefsKey, Long.valueOf(currentTimeMillis));
            ThreadSwitchDispatcher.instance.post(new Runnable() {
                @Override
                public void run() {
                    String[] appListEnd = null;
                    // The gates are checked again on the worker because they can change between
                    // posting and running. Any failed gate leaves appListEnd null, and no event is
                    // written.
                    if (!sdk.isGdprAllowed && sdk.isPrivacyAllowed(PrivacyControl.C_APP_LIST) && sdk.isSwitchOn(Switcher.APP_LIST)) {
                        Context appContext = sdk.appContext;
                        if (appContext != null) {
                            // The cast requires appListControl to be a SettingsCache.
                            SettingsCache settings = (SettingsCache) sdk.appListControl;
                            // Packages excluded by the cloud config; null means collection is switched off
                            HashSet<String> blockList = new HashSet<>();
                            try {
                                // A missing or 0 applist_switch turns collection off by nulling
                                // the block list. Any other value turns it on, with the names from
                                // the app_bl array as the block list.
                                if (((JsonUtil.JsonObjectWrapper) settings.config).optInt("applist_switch", 0) == 0) {
                                    blockList = null;
                                } else {
                                    JSONArray array = new JSONArray(((JsonUtil.JsonObjectWrapper) settings.config).optString("app_bl", "[]"));
                                    int length = array.length();
                                    for (int index = 0; index < length; index++) {
                                        blockList.add(array.getString(index));
                                    }
                                }
                            } catch (Exception e) {
                                // If parsing fails, collection still goes on with whatever entries
                                // were added to the block list before the error.
                                e.printStackTrace();
                            }
                            if (blockList != null) {
                                PackageManager packageManager = appContext.getPackageManager();
                                ArrayList<String> list = new ArrayList<>(50);
                                // With the MD5 control, each kept name is replaced by
                                // Md5Util.md5Hex of it; otherwise names are stored as plain text.
                                boolean hashNames = sdk.getSensitiveControl(SensitiveData.APP_LIST) == SensitiveDataControl.MD5;
                                // On API 24 and later, system packages are found by a second query
                                // with MATCH_SYSTEM_ONLY and removed by name. Earlier releases
                                // test flag bit 1 on each package's ApplicationInfo instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                                    // A null result from the package manager is treated as an
                                    // empty list, here and in the other branch.
                                    if (installedPackages == null) {
                                        installedPackages = new ArrayList<>();
                                    }
                                    List<PackageInfo> systemPackages = packageManager.getInstalledPackages(PackageManager.MATCH_SYSTEM_ONLY);
                                    if (systemPackages == null) {
                                        systemPackages = new ArrayList<>();
                                    }
                                    // A set lookup keeps the filtering linear in the number of
                                    // installed packages.
                                    HashSet<String> systemNames = new HashSet<>(systemPackages.size());
                                    for (PackageInfo info : systemPackages) {
                                        systemNames.add(info.packageName);
                                    }
                                    for (PackageInfo info : installedPackages) {
                                        if (!systemNames.contains(info.packageName) && !blockList.contains(info.packageName)) {
                                            if (hashNames) {
                                                list.add(Md5Util.md5Hex(info.packageName));
                                                continue;
                                            }
                                            list.add(info.packageName);
                                        }
                                    }
                                } else {
                                    List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                                    for (PackageInfo info : installedPackages == null ? new ArrayList<PackageInfo>()
                                            : installedPackages) {
                                        // In this branch, packages with no ApplicationInfo are
                                        // skipped.
                                        ApplicationInfo applicationInfo = info.applicationInfo;
                                        // flag 1: system application
                                        if (applicationInfo != null && (applicationInfo.flags & 1) != 1
                                                && !blockList.contains(info.packageName)) {
                                            if (hashNames) {
                                                list.add(Md5Util.md5Hex(info.packageName));
                                                continue;
                                            }
                                            list.add(info.packageName);
                                        }
                                    }
                                }
                                // An empty result leaves appListEnd null, so no event is stored.
                                if (!list.isEmpty()) {
                                    appListEnd = list.toArray(new String[list.size()]);
                                }
                            }
                        }
                    }
                    if (appListEnd == null) {
                        return;
                    }
                    // All kept names go into one "package_name" parameter built from the array.
                    EventSpec.Rule rule = new EventSpec.Rule("package_name", appListEnd);
                    EventInfo.Builder builder = new EventInfo.Builder();
                    // The event time is the moment onStart passed the interval check, not when the
                    // list was read.
                    builder.time = currentTimeMillis;
                    builder.eventType = 3;
                    builder.eventSource = 1;
                    builder.eventId = "app_list";
                    builder.putParam(rule.key, rule.value);
                    EventInfo build = builder.build();
                    EventStoreManager.insertEvent(sdk.appContext, build);
                }
            });
        }
    }
}
