/*
 * Keeps two JSON snapshots and publishes their serialized forms to the static
 * EventStoreManager.switchState and permissionState fields. The first snapshot holds SDK switch,
 * privacy and masking settings, and the second holds granted Android permissions. updateTask does
 * all the work: it runs once synchronously in the constructor and again on the dispatcher thread
 * each time onStart fires. Each JSON object is written under its own lock, so concurrent runs
 * don't interleave writes to the same object. Every value written is the string "1" or "0" or a
 * numeric ordinal.
 */
package app.collect;

import analytics.device.info.EventStoreManager;
import app.context.TeemoContext;
import app.contextcheck.JsonUtil;
import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.Switcher;
import analytics.permission.RefreshPolicy;
import analytics.dispatch.ThreadSwitchDispatcher;
import analytics.observer.LifecycleListener;

import org.json.JSONObject;

public class SwitchCollector implements LifecycleListener {
    /**
     * Created once in the constructor and reused: each run overwrites the same keys instead of
     * building new objects.
     */
    public final JsonUtil.JsonWrapper switchJson, permissionJson;

    public Runnable updateTask = new Runnable() {
        public void run() {
            TeemoContext ctx = TeemoContext.getInstance();
            // Without a context nothing is written and the previously published strings stay as
            // they are; on the constructor's run this leaves both static fields untouched.
            if (ctx == null) return;
            synchronized (SwitchCollector.this.switchJson) {
                // switcher
                SwitchCollector.this.switchJson.putString("s_app_list", ctx.isSwitchOn(Switcher.APP_LIST) ? "1" : "0");
                SwitchCollector.this.switchJson.putString("s_gps", ctx.isSwitchOn(Switcher.LOCATION) ? "1" : "0");
                SwitchCollector.this.switchJson.putString("s_wifi", ctx.isSwitchOn(Switcher.WIFI) ? "1" : "0");
                SwitchCollector.this.switchJson.putString("s_network", ctx.isSwitchOn(Switcher.NETWORK) ? "1" : "0");
                // This key reflects the config's cloudEnabled flag rather than a Switcher;
                // WifiCollector also reads no Wi-Fi info while that flag is off.
                SwitchCollector.this.switchJson.putString("s_auto_location", ctx.config.cloudEnabled ? "1" : "0");
                // privacy controls
                PrivacyControl[] pcs = PrivacyControl.values();
                // Only the first 11 PrivacyControl constants are written, each under its own name;
                // the enum needs at least 11 values or the indexing throws.
                for (int i = 0; i < 11; i++) {
                    SwitchCollector.this.switchJson.putString(pcs[i].getName(),
                            ctx.isPrivacyAllowed(pcs[i]) ? "1" : "0");
                }
                // mask levels
                SensitiveData[] sds = SensitiveData.values();
                // Same rule as above: the first 11 SensitiveData constants, each stored under its
                // getName().
                for (int i = 0; i < 11; i++) {
                    SwitchCollector.this.switchJson.putString(sds[i].getName(),
                            String.valueOf(ctx.getSensitiveControl(sds[i]).ordinal()));
                }
            }
            synchronized (SwitchCollector.this.permissionJson) {
                // Each permission check has its own try, so one failing lookup only skips that key
                // and the remaining keys are still written.
                try {
                    SwitchCollector.this.permissionJson.putString("p_sdcard",
                            RefreshPolicy.hasPermission(ctx.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") ? "1" : "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SwitchCollector.this.permissionJson.putString("p_imei",
                            RefreshPolicy.hasPermission(ctx.appContext, "android.permission.READ_PHONE_STATE") ? "1" : "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SwitchCollector.this.permissionJson.putString("p_wifi",
                            RefreshPolicy.hasPermission(ctx.appContext, "android.permission.ACCESS_WIFI_STATE") ? "1" : "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SwitchCollector.this.permissionJson.putString("p_location",
                            RefreshPolicy.hasPermission(ctx.appContext, "android.permission.ACCESS_FINE_LOCATION") ? "1" : "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Serialized outside the locks, so the published strings reflect each object's
            // contents at the moment toString runs.
            String switches = SwitchCollector.this.switchJson.toString();
            String perm = SwitchCollector.this.permissionJson.toString();
            EventStoreManager.switchState = switches;
            EventStoreManager.permissionState = perm;
        }
    };

    public SwitchCollector() {
        JSONObject swo = new JSONObject();
        this.switchJson = new JsonUtil.JsonObjectWrapper(swo);
        JSONObject pmo = new JSONObject();
        this.permissionJson = new JsonUtil.JsonObjectWrapper(pmo);
        // Running the task here fills both snapshots on the constructing thread before any
        // lifecycle callback arrives.
        updateTask.run();
    }

    @Override
    public void onStart() {
        // Later refreshes are posted to the dispatcher, so they run off the caller's thread.
        ThreadSwitchDispatcher.instance.post(updateTask);
    }

    @Override
    public void onStop() {
    }
}
