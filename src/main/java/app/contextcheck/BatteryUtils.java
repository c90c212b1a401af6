/*
 * Turns the sticky battery-changed broadcast into Chinese display strings for health, level,
 * status, temperature and voltage. Every getter goes through getIntent, which caches the last
 * battery Intent in static fields and re-queries it at most once per 10 seconds. When no Intent is
 * available, each getter returns its own "unknown" text. The cache fields are unsynchronized
 * statics shared across callers.
 */
package app.contextcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;

import logging.LogUtils;

/**
 * 电池信息
 *
 */

public final class BatteryUtils {

    /**
     * Multiplies by 100 and rounds to a whole percent, for example 0.85 becomes "85%".
     */
    public static final DecimalFormat percentFormat = new DecimalFormat("##0%");
    public static final DecimalFormat temperatureFormat = new DecimalFormat("##0.0");
    /**
     * A null value forces a fresh query on the next getIntent call, whatever the elapsed time.
     */
    public static Intent batteryIntent = null;
    /**
     * Wall-clock millis of the last query, compared against the 10000 ms refresh window.
     */
    public static long lastQueryTime = 0;

    private BatteryUtils() {

    }

    /**
     * 返回电池健康值
     *
     * @param context Context
     * @return 返回电池健康值
     */
    public static String getHealth(Context context) {
        Intent nowIntent = BatteryUtils.getIntent(context);
        if (null == nowIntent) {
            return "未知状态";
        }
        // A missing extra defaults to BATTERY_HEALTH_UNKNOWN, which maps to the unknown text.
        int health = nowIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "电池过冷";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "电池没电";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "电池过热";
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "状态良好";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "电压过高";
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                return "未知状态";
        }
    }

    /**
     * 返回电池剩余容量
     *
     * @param context Context
     * @return 返回电池剩余容量
     */
    public static String getLevel(Context context) {
        Intent nowIntent = BatteryUtils.getIntent(context);
        if (null == nowIntent) {
            return "未知电量";
        }
        // 获得level
        int level = nowIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // 获得scale
        int scale = nowIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The cast to float avoids integer division. For example, level 85 with scale 100 gives
        // 0.85, shown as "85%", where int division would give 0.
        return BatteryUtils.percentFormat.format(level / (float) scale);
    }

    /**
     * Registering for ACTION_BATTERY_CHANGED returns the current sticky Intent immediately. The
     * receiver is unregistered right after and only exists to make that call. A null result is not
     * cached, because the null check forces a retry on the next call.
     */
    @Nullable
    public static Intent getIntent(Context context) {
        // 当前电池信息至少10秒更新一次
        if (null == BatteryUtils.batteryIntent || System.currentTimeMillis() - BatteryUtils
                .lastQueryTime > 10000) {
            //记录查询的时间
            BatteryUtils.lastQueryTime = System.currentTimeMillis();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BatteryUtils.batteryIntent = intent;
                }
            };
            BatteryUtils.batteryIntent = context.registerReceiver(batteryReceiver, intentFilter);
            // Unregistering right away keeps no receiver alive, so the returned value is only
            // refreshed by later queries.
            context.unregisterReceiver(batteryReceiver);
            LogUtils.debugFormat("BatteryUtil", "getNowIntent:%s", BatteryUtils.batteryIntent);
        }

        return BatteryUtils.batteryIntent;
    }

    /**
     * 返回电池状态
     *
     * @param context Context
     * @return 返回电池状态
     */
    public static String getStatus(Context context) {
        Intent nowIntent = BatteryUtils.getIntent(context);
        if (null == nowIntent) {
            return "未知状态";
        }
        // NOT_CHARGING falls through to the same unknown text as UNKNOWN and any unlisted value.
        int status = nowIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "充电状态";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "放电状态";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "满电状态";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                return "未知状态";
        }
    }

    /**
     * 返回温度
     *
     * @param context Context
     * @return 返回温度
     */
    public static String getTemperature(Context context) {
        Intent nowIntent = BatteryUtils.getIntent(context);
        if (null == nowIntent) {
            return "未知温度";
        }
        // 获得温度
        int tem = nowIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // The extra is in tenths of a degree Celsius, so 312 becomes "31.2℃". A missing extra
        // gives -1, shown as "-0.1℃".
        return BatteryUtils.temperatureFormat.format(tem / 10F) + "℃";
    }

    /**
     * 返回电压
     *
     * @param context Context
     * @return 返回电压
     */
    public static String getVoltage(Context context) {
        Intent nowIntent = BatteryUtils.getIntent(context);
        if (null == nowIntent) {
            return "未知电压";
        }
        // 获得vol
        int vol = nowIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        // The extra is in millivolts, so 4200 becomes "4200mV". A missing extra gives "-1mV".
        return vol + "mV";
    }
}
