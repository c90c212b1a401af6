/*
 * Helps screens draw under the status bar. It reads the status bar height and the top safe inset
 * of a display cutout, and shifts the content view by that inset. It places a black overlay of
 * adjustable opacity over the status bar area. It also switches the status bar icons between dark
 * and light and pads views by the bar height. The system's status_bar_height dimension is the base
 * value everywhere. The cutout inset comes from DisplayCutout on Android P and later. On earlier
 * versions it is found by probing known vendor notch APIs through reflection or a package-manager
 * feature.
 */
package app.statusbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.core.view.ViewCompat;

import com.renvozo.groupdating.libcore.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Returns 0 when the system has no status_bar_height resource, so callers may add nothing.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * alpha sets the overlay opacity from 0, fully clear, to 1, solid black. The window must
     * already have a content view, and its first child, if any, must use FrameLayout parameters.
     */
    public static void setTranslucentStatusBar(Window window, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar. The
        // negative top margin below then pulls it up by the safe inset.
        window.getDecorView()
                .setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup mContentView = window.getDecorView().findViewById(android.R.id.content);
        View mContentChild = mContentView.getChildAt(0);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(window.getContext());

        int mSafeInsetTop;

        Context context = window.getContext();
        WindowInsets windowInsets = null;
        DisplayCutout displayCutout = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets returns null before the decor view is attached, and the vendor
            // branch is used then even on P and later.
            windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                displayCutout = windowInsets.getDisplayCutout();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && displayCutout != null) {
            // outside portrait the inset of the side holding the cutout is used
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mSafeInsetTop = displayCutout.getSafeInsetTop();
            } else if (displayCutout.getSafeInsetLeft() == 0) {
                mSafeInsetTop = displayCutout.getSafeInsetRight();
            } else {
                mSafeInsetTop = displayCutout.getSafeInsetLeft();
            }
        } else {
            // On devices without a DisplayCutout, each probe below can overwrite notchHeight. The
            // last matching vendor wins, and the Oppo check sets the inset directly.
            boolean isXiaomi = "Xiaomi".equals(Build.MANUFACTURER);
            int ishow = 0;
            if (isXiaomi) {
                try {
                    // SystemProperties is a hidden class, so it is reached by reflection; any
                    // failure leaves ishow at 0 and treats the device as notchless.
                    Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                    Method get = SystemProperties.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
                    //参数二，为默认值
                    ishow = (Integer) get.invoke(SystemProperties, "ro.miui.notch", 0);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
                }
            }
            boolean mMiuiNotch = ishow == 1;

            int notchHeight = 0;
            if (mMiuiNotch) {
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                notchHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
                if (notchHeight == 0) {
                    float defaultNotchHeight = 1;
                    // With no notch_height resource, the height is 1 dp rounded to pixels plus the
                    // status bar height. At density 3.0 with a 72 px bar this gives 3 + 72 = 75.
                    notchHeight = (int) (defaultNotchHeight * Resources.getSystem().getDisplayMetrics().density + 0.5f) + statusBarHeight;
                }
            }

            boolean mHuaweiNotch = false;
            try {
                Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                mHuaweiNotch = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (Exception e) {
            }
            if (mHuaweiNotch) {
                int[] notchSize = new int[]{0, 0};
                try {
                    Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                    notchSize = (int[]) get.invoke(HwNotchSizeUtil);
                } catch (Exception e) {
                }
                // getNotchSize's second element is used as the height; if the call fails the
                // preset {0, 0} gives 0.
                notchHeight = notchSize[1];
            }

            boolean mVivoNotch = false;
            try {
                Class<?> FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                // A failed lookup or call leaves mVivoNotch false.
                mVivoNotch = (boolean) get.invoke(FtFeature, 0x00000020);
            } catch (Exception e) {
            }
            if (mVivoNotch) {
                int defaultNotchHeight = 32;
                // A fixed 32 dp notch, rounded to pixels and raised to at least the status bar
                // height. At density 2.75 it is 88 px.
                notchHeight = (int) (defaultNotchHeight * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                if (notchHeight < statusBarHeight) {
                    notchHeight = statusBarHeight;
                }
            }

            boolean mOppoNotch = false;
            try {
                mOppoNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
            }
            if (mOppoNotch) {
                int defaultNotchHeight = 80;
                // The Oppo value is 80 raw pixels with no density scaling, raised to the status
                // bar height if that is larger.
                mSafeInsetTop = defaultNotchHeight >= statusBarHeight ? defaultNotchHeight : statusBarHeight;
            } else {
                mSafeInsetTop = notchHeight;
            }
        }
        // With no notch found, the shift falls back to the status bar height, so content is always
        // pulled up by some amount.
        if (mSafeInsetTop == 0) {
            mSafeInsetTop = StatusBarUtils.getStatusBarHeight(window.getContext());
        }

        if (mContentChild != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
            ViewCompat.setFitsSystemWindows(mContentChild, true);
            // The negative margin moves the first content child up by the inset. For example, with
            // a 90 px inset the child starts 90 px above the window's content area.
            lp.topMargin = -mSafeInsetTop;
            mContentChild.setLayoutParams(lp);
        }
        // The overlay is found by id and reused, so repeated calls recolour one view instead of
        // stacking new ones. Its height is the status bar height, not the inset used above.
        View statusBarView = decorView.findViewById(R.id.translucent_view);
        if (null == statusBarView) {
            statusBarView = new View(decorView.getContext());
            statusBarView.setId(R.id.translucent_view);
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(decorView.getContext())));
        }
        // The cast truncates: alpha 0.5 gives 127, not 128.
        statusBarView.setBackgroundColor(Color.argb((int) (255 * alpha), 0, 0, 0));
    }


    /**
     * Grows both the view's height and its top padding by the status bar height, so the content
     * stays below the bar. The view must already have layout parameters, and each call adds the
     * height again.
     */
    public static void addStatusBarPadding(Context context, View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        int h = layoutParams.height;
        layoutParams.height = h + StatusBarUtils.getStatusBarHeight(context);
        int paddingLeft = v.getPaddingLeft();
        int paddingTop = v.getPaddingTop();
        v.setPadding(paddingLeft, paddingTop + StatusBarUtils.getStatusBarHeight(context), v.getPaddingRight(), v.getPaddingBottom());
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBar(Window window) {
        //禁掉setStatusBarColor失效
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //保证api大于等于21能改变状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = window.getDecorView();
        // OR-ing keeps the layout flags already set and asks for dark status bar icons.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    /**
     * Counterpart of setLightStatusBar: transparent status bar with light icons, for use over a
     * dark background or image.
     */
    public static void setDarkStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = window.getDecorView();
        // Clears only the light-status-bar bit, so the icons turn light and other visibility flags
        // stay as they were.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Adds the status bar height to the top padding only; like addStatusBarPadding, every call
     * adds it again.
     */
    public static void setPadding(Context context, View v) {
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + StatusBarUtils.getStatusBarHeight(context), v.getPaddingRight(), v.getPaddingBottom());
    }
}
