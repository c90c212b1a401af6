/*
 * Reads CPU facts from sysfs and /proc and formats them as Chinese display strings, returning a
 * fixed unknown text on any failure. Each reader first checks WRITE_EXTERNAL_STORAGE through
 * RefreshPolicy and stops without it; getDeviceModel falls back to Build.BOARD in that case. The
 * readers open the file through a UTF-8 BufferedReader and close it in finally via
 * IoUtils.closeQuietly. Exceptions are printed and turned into the unknown result.
 */
package app.contextcheck;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import analytics.permission.RefreshPolicy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * CPU相关
 */

public final class CpuUtils {

    /**
     * Keeps one decimal and appends "GHz", so 1.8048 becomes "1.8GHz".
     */
    public static final DecimalFormat ghzFormat = new DecimalFormat("0.0GHz");

    private CpuUtils() {

    }

    /**
     * 返回CPU最大频率
     *
     * @param context Context
     * @return 返回CPU最大频率 未知频率
     */
    public static String getMaxFrequency(Context context) {
        BufferedReader bfr = null;
        try {
            // This gate runs before any file access, so without the permission the file is never
            // read.
            if (!RefreshPolicy.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return "未知频率";
            }
            // Only cpu0 is read, and the value is in kHz.
            File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                return "未知频率";
            }
            InputStream in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            bfr = new BufferedReader(inputStreamReader);
            String freq = bfr.readLine();
            // Dividing kHz by 1,000,000 gives GHz, so "1804800" becomes "1.8GHz". An empty file
            // makes readLine return null, and parseLong then throws into the catch.
            return CpuUtils.ghzFormat.format((float) Long.parseLong(freq) / (1000 * 1000)); //转化为GHz
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also runs after the early returns, when bfr is still null.
            IoUtils.closeQuietly(bfr);
        }
        return "未知频率";
    }

    /**
     * 返回CPU最小频率
     *
     * @param context Context
     * @return 返回CPU最小频率 未知频率
     */
    public static String getMinFrequency(Context context) {
        BufferedReader bfr = null;
        try {
            if (!RefreshPolicy.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return "未知频率";
            }
            File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            if (!file.exists()) {
                return "未知频率";
            }
            InputStream in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            bfr = new BufferedReader(inputStreamReader);
            String freq = bfr.readLine();
            // Same conversion as the maximum, so "300000" becomes "0.3GHz".
            return CpuUtils.ghzFormat.format((float) Long.parseLong(freq) / (1000 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bfr);
        }
        return "未知频率";
    }

    /**
     * 返回CPU的物理核心数
     *
     * @param context Context
     * @return 返回CPU的物理核心数
     */
    public static String getCoreCount(Context context) {
        BufferedReader bfr = null;
        try {
            if (!RefreshPolicy.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return "未知数目";
            }
            // present lists the CPU indices that exist, e.g. "0-7", so the count is one more than
            // the highest index.
            File file = new File("/sys/devices/system/cpu/present");
            if (!file.exists()) {
                return "未知数目";
            }
            InputStream in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            bfr = new BufferedReader(inputStreamReader);
            String freq = bfr.readLine();
            // e.g. "0-7" becomes "8核". A non-numeric value lands in the catch and returns the
            // unknown text.
            String last = freq.substring(Math.max(freq.lastIndexOf('-'), freq.lastIndexOf(',')) + 1).trim();
            // For a list such as "0-3,6-7" the text after the last separator is "7", giving "8核".
            // A single "0" has no separator, so the index is -1 + 1 = 0 and the whole string
            // parses to "1核".
            return (Integer.parseInt(last) + 1) + "核";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bfr);
        }
        return "未知数目";
    }

    /**
     * 返回手机型号
     *
     * @param context Context
     * @return 返回手机型号 未知型号
     */
    public static String getDeviceModel(Context context) {
        String model = null;
        BufferedReader bfr = null;
        try {
            if (!RefreshPolicy.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Without the permission, Build.BOARD is the only source used.
                if (!TextUtils.isEmpty(Build.BOARD) && Build.BOARD.length() > 0) {
                    return Build.BOARD;
                }
                return "未知型号";
            }
            File file = new File("/proc/cpuinfo");
            if (!file.exists()) {
                return "未知型号";
            }
            InputStream in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            bfr = new BufferedReader(inputStreamReader);
            // The first line of cpuinfo is kept as a last-resort fallback for when no Hardware
            // line and no board name exist.
            String header = null, line;
            while ((line = bfr.readLine()) != null) {
                if (header == null) {
                    header = line;
                }
                // The split needs whitespace after the colon. A "Hardware" line with no value
                // after ":" yields one element, and the [1] index throws into the catch, returning
                // the unknown text.
                if (line.startsWith("Hardware")) {
                    model = line.split(":\\s+", 2)[1];
                }
                // Returns at the first Hardware line with a non-empty value, so later lines are
                // not read.
                if (model != null && model.length() > 0) {
                    return model;
                }
            }
            // When no Hardware line is found, the board name is preferred over the first cpuinfo
            // line.
            if (!TextUtils.isEmpty(Build.BOARD) && Build.BOARD.length() > 0) {
                return Build.BOARD;
            }
            // Returns the value after the first line's colon, for example "Processor : X" gives
            // "X". The same split rule applies, so a first line without ": " throws and gives the
            // unknown text.
            return header != null && header.length() > 0 ? header.split(":\\s+", 2)[1]
                    : "未知型号";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bfr);
        }
        return "未知型号";
    }
}
