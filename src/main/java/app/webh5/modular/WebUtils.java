/*
 * Small helpers for the web view code: logging gated on CommonWebView.writeLog, the current
 * locale, recursive file sizes, opening a local file in an outside viewer, APK detection, media
 * scanning and opening an app's store page. Several of them use
 * TrackingApplication.currentApplication as their context.
 */
package app.webh5.modular;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;

import io.storage.FileUtils;
import app.tracking.TrackingApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

public class WebUtils {

	/**
	 * Every log helper here does nothing unless CommonWebView.writeLog is true.
	 */
	public static void logVerbose(String tag, String msg) {
		if (CommonWebView.writeLog) {
			Debug.debug(tag, msg, null);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (CommonWebView.writeLog) {
			// Unlike the other helpers, this one also checks Debug.level and writes through
			// android.util.Log, printing noMsg for a null message.
			if (Debug.level.isSameOrLessThan(Debug.DebugLevel.INFO)) {
				Log.i(tag, msg == null ? "noMsg" : msg);
			}
		}
	}

	public static void logDebug(String tag, String msg) {
		if (CommonWebView.writeLog) {
			Debug.info(tag, msg, null);
		}
	}

	public static void logWarn(String tag, String msg) {
		if (CommonWebView.writeLog) {
			Debug.warn(tag, msg, null);
		}
	}

	public static void logError(String tag, String msg, Throwable throwable) {
		if (CommonWebView.writeLog) {
			// Errors are passed to Debug.info with the throwable attached.
			Debug.info(tag, msg, throwable);
		}
	}


	/**
	 * 从Configuration获取当前语言环境
	 * 获取不到时使用默认Locale
	 */
	public static Locale getLocale() {
		Locale locale = null;
		try {
			// Any failure, including a null currentApplication, falls back to the JVM default
			// locale.
			locale = TrackingApplication.currentApplication.getResources().getConfiguration().locale;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (locale == null) {
			return Locale.getDefault();
		}
		return locale;
	}

	/**
	 * Adds up file lengths recursively: a folder holding files of 10 and 20 bytes gives 30. A
	 * missing path or a folder that cannot be listed adds 0.
	 */
	public static long getFileSize(File f) {
		long size = 0;
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] fList = f.listFiles();
				if (fList != null) {
					for (File file : fList) {
						size = size + WebUtils.getFileSize(file);
					}
				}
			} else {
				size = f.length();
			}
		} else {
			size = 0;
		}
		return size;
	}

	public static void openFile(String url) {
		try {
			String providerAuthority = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
					m.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String type = "";
			String fileName = url;
			String end = null;
			//获取文件访问路径的后缀名
			if (fileName != null && !"".equals(fileName) && fileName.lastIndexOf(".") > 0 && fileName.lastIndexOf(".") + 1 <= fileName.length()) {
				end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			}
			if (!TextUtils.isEmpty(end)) {
				MimeTypeMap extension = MimeTypeMap.getSingleton();
				type = extension.getMimeTypeFromExtension(end);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				@SuppressWarnings("ConstantConditions")
				Uri uri = FileProvider.getUriForFile(TrackingApplication.currentApplication, TextUtils.isEmpty(providerAuthority) ? (TrackingApplication.currentApplication.getPackageName() + ".fileProvider") : providerAuthority, new File(url));
				intent.setDataAndType(uri, type);
			} else {
				intent.setDataAndType(Uri.fromFile(new File(url)), type);
			}
			//跳转
			TrackingApplication.currentApplication.startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as no app that can view the type, is only printed.
			Debug.DebugLevel level = Debug.level;
			e.printStackTrace();
		}
	}

	public static boolean isApkFile(String url) {
		boolean res = false;
		if (!TextUtils.isEmpty(url)) {
			// guessFileName derives a file name from the URL, and lowercasing it lets names ending
			// in .APK match too.
			String fileName = URLUtil.guessFileName(url, null, null);
			if (!TextUtils.isEmpty(fileName)) {
				res = fileName.toLowerCase().endsWith(".apk");
			}
		}
		return res;
	}

	@SuppressWarnings("ConstantConditions")
	public static void scanMediaFile(String fullPathName) {
		if (FileUtils.isExternalPathValid(fullPathName)) {
			// Runs only when FileUtils.isExternalPathValid accepts the path; no MIME type and no
			// callback are passed.
			MediaScannerConnection.scanFile(TrackingApplication.currentApplication, new String[]{fullPathName}, null, null);
		}
	}

	public static void openMarket(Context context, String pkg) {
		if (context != null) {
			try {
				// Tries the market: scheme first; if starting that throws, it retries with the
				// https store page. A null context does nothing.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + pkg));
				context.startActivity(intent);
			} catch (Exception e) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
					context.startActivity(intent);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

}
