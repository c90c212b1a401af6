/*
 * Makes an activity window draw under a transparent status bar, moves the content up by the status
 * bar or notch height, and lays a black strip of adjustable opacity over that area; a second
 * method switches the bar to dark icons. On API 28 and above the height comes from the display
 * cutout when insets are available. Otherwise it comes from reflective vendor probes. Whenever the
 * result is zero it falls back to the system status_bar_height dimension.
 */
package app.picker.ui;

import android.annotation.TargetApi;
import android.app.Activity;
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

import com.zhihu.matisse.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {
	/**
	 * 获取status_bar 高度
	 */
	public static int getStatusBarHeight(Context context) {
		// Returns 0 when the platform has no status_bar_height dimension, because getIdentifier
		// yields 0 for a name it cannot find.
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 设置状态栏颜色
	 */
	public static void setTranslucentStatusBar(Activity activity,
	                                           @FloatRange(from = 0.0,
			                                           to = 1.0) float percent) {

		Window window = activity.getWindow();
		window.clearFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(
				WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		// ORs the layout flags into the current visibility, so flags already set, such as a light
		// status bar, are kept.
		int systemUiVisibility = window.getDecorView()
				.getSystemUiVisibility();
		systemUiVisibility |=
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		window.getDecorView().setSystemUiVisibility(systemUiVisibility);

		ViewGroup contentView = (ViewGroup) window
				.getDecorView();

		// This is the first child of the content frame, or null before any layout has been set on
		// it; it is the view that gets moved up.
		View contentChild =
				((ViewGroup) window
						.getDecorView()
						.findViewById(android.R.id.content))
						.getChildAt(0);

		Context context = window.getContext();
		int statusBarHeight = getStatusBarHeight(context);

		// 处理刘海屏 api>=28
		DisplayCutout displayCutout = null;
		if (Build.VERSION.SDK_INT >= 28) {
			// getRootWindowInsets is null until the decor view is attached, and then the vendor
			// probes below run even on API 28 and above.
			WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
			if (windowInsets != null) {
				displayCutout = windowInsets.getDisplayCutout();
			}
		}
		// 有刘海
		if (Build.VERSION.SDK_INT >= 28 && displayCutout != null) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				statusBarHeight = displayCutout.getSafeInsetTop();
			} else {
				// In landscape the notch sits at one side, so the side with a non-zero inset is
				// used: the left if it is set, otherwise the right.
				if (displayCutout.getSafeInsetLeft() == 0) {
					statusBarHeight = displayCutout.getSafeInsetRight();
				} else {
					statusBarHeight = displayCutout.getSafeInsetLeft();
				}

			}

		} else {
			//小米刘海屏检测
			//是否有刘海屏
			boolean isNotchOfMi = false;
			if ("Xiaomi".equals(Build.MANUFACTURER)) {
				try {
					Class<?> clazz = context.getClassLoader().loadClass(
							"android.os.SystemProperties");
					Method method = clazz.getMethod("getInt", String.class,
							int.class);
					// SystemProperties.getInt is called with a default of 0, and a value of 1
					// marks a notch; any reflection failure leaves the flag false.
					int result = (Integer) method.invoke(clazz, "ro.miui" +
									".notch",
							0);
					isNotchOfMi = result == 1;
				} catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
				}
			}
			int notchHeight = 0;
			if (isNotchOfMi) {

				int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
				if (resourceId > 0) {
					notchHeight = context.getResources().getDimensionPixelSize(resourceId);
				}
				// Without a notch_height dimension this uses about 1dp plus the status bar height;
				// at density 2.75 the 1dp part is (int)(2.75+0.5) = 3 px.
				if (notchHeight == 0) {
					// 1dp 转 px
					notchHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 1 + 0.5f) + statusBarHeight;
				}
			}

			boolean isNotchOfHw = false;

			// Each later probe overwrites notchHeight, so when several report a notch the last one
			// wins.
			try {
				ClassLoader cl = context.getClassLoader();
				Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
				isNotchOfHw = (Boolean) method.invoke(HwNotchSizeUtil);
			} catch (Exception e) {
			}

			if (isNotchOfHw) {

				int[] wh = new int[]{0, 0};
				try {
					ClassLoader cl = context.getClassLoader();
					Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
					Method get = HwNotchSizeUtil.getMethod("getNotchSize");
					wh = (int[]) get.invoke(HwNotchSizeUtil);
				} catch (Exception e) {

				}
				// Index 1 of the returned size is taken as the height; if the call failed the
				// array is still {0, 0} and this gives 0.
				notchHeight = wh[1];
			}

			//FtFeature刘海屏检测
			int NOTCH_IN_SCREEN_VOIO = 0x00000020;

			boolean isNotchOfFt = false;

			try {
				ClassLoader cl = context.getClassLoader();
				Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
				Method method = FtFeature.getMethod("isFeatureSupport", int.class);
				isNotchOfFt = (Boolean) method.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
			} catch (Exception e) {

			}
			// 32dp at density 3.0 is (int)(96+0.5) = 96 px, and it is used only when it is larger
			// than the status bar height.
			if (isNotchOfFt) {
				// 32dp 转 px
				int lgheight = (int) (Resources.getSystem().getDisplayMetrics().density * 32 + 0.5f);
				notchHeight = lgheight > statusBarHeight ? lgheight
						: statusBarHeight;
			}

			boolean hasOppoNotch = false;
			try {
				hasOppoNotch = context.getPackageManager().hasSystemFeature(
						"com.oppo.feature.screen.heteromorphism");
			} catch (Exception e) {
			}
			// This branch keeps the status bar height, raised to at least 80. Otherwise
			// notchHeight replaces it, and notchHeight is 0 when no probe found a notch.
			if (hasOppoNotch) {
				statusBarHeight = 80 > statusBarHeight ? 80 : statusBarHeight;
			} else {
				statusBarHeight = notchHeight;
			}
		}


		// Catches a zero cutout inset or an undetected notch, so the shift falls back to the
		// system dimension.
		if (statusBarHeight == 0) {
			statusBarHeight = getStatusBarHeight(window.getContext());
		}

		if (contentChild != null) {
			// The cast assumes the content frame gives its child FrameLayout params; setting them
			// again makes the negative margin take effect.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
					contentChild.getLayoutParams();
			ViewCompat.setFitsSystemWindows(contentChild, true);
			lp.topMargin = -statusBarHeight;
			contentChild.setLayoutParams(lp);
		}

		//获取划出的statusBar
		int type = R.id.translucent_view;
		// Finding the strip by id lets repeated calls reuse one overlay and only change its
		// colour.
		View fakeStatusBarView = contentView.findViewById(type);
		if (fakeStatusBarView == null) {
			fakeStatusBarView = new View(contentView.getContext());
			fakeStatusBarView.setId(type);
			// The overlay's height is always the system dimension, not the cutout-based value used
			// for the margin.
			contentView.addView(fakeStatusBarView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils
							.getStatusBarHeight(contentView.getContext())));
		}
		// percent sets the alpha: 0.5 gives (int)127.5 = 127, a half-transparent black strip.
		fakeStatusBarView.setBackgroundColor(Color.argb((int) (255 * percent), 0, 0, 0));
	}




	/**
	 * 状态栏亮色模式，设置状态栏黑色文字、图标
	 *
	 * @param window
	 */
	@TargetApi(23)
	public static void setLightStatusBar(Window window) {
		// Uses the same window setup as the translucent method, but only adds
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which needs API 23, so icons and text draw dark; the
		// content is not moved.
		window.clearFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(
				WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		window.setStatusBarColor(Color.TRANSPARENT);
		int systemUiVisibility = window.getDecorView()
				.getSystemUiVisibility();
		systemUiVisibility |= View
				.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		window.getDecorView().setSystemUiVisibility(
				systemUiVisibility);

	}
}
