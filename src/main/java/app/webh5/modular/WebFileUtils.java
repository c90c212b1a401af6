/*
 * Builds file paths for images that the web view caches or takes with the camera, and turns files
 * into URIs for other apps. Cache paths use the app's external cache, or the internal cache when
 * external storage is not mounted, under a WebView folder. Camera paths go to the public
 * DCIM/Camera folder and are named by a timestamp or by an MD5 of a given name. getFileUri looks
 * up a FileProvider authority once and stores it in providerAuthority for every later call.
 */
package app.webh5.modular;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.renvozo.webview.core.CommonWebView;

import io.storage.FileUtils;
import io.storage.StorageUtils;
import app.tracking.TrackingApplication;
import app.webview.script.EmptyHelper;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WebFileUtils {
	public static String providerAuthority;

	/**
	 * Hashes the string's bytes in the platform charset with MD5, reads the 16 bytes as a signed
	 * BigInteger, drops the sign and prints the number in base 36, so equal inputs always give the
	 * same short name.
	 */
	public static String md5Base36(String original) {
		byte[] input = original.getBytes();
		byte[] digest;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(input);
			digest = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			digest = null;
		}
		return new BigInteger(digest).abs().toString(Character.MAX_RADIX);
	}


	public static String getCacheImagePath() {
		StringBuilder path = new StringBuilder();
		Context context = TrackingApplication.currentApplication;
		String cacheFileBasePath;
		if (StorageUtils.isExternalStorageMounted()) {
			if (context == null) {
				cacheFileBasePath = null;
			} else {
				File externalCacheDir = context.getExternalCacheDir();
				if (externalCacheDir == null) {
					// getExternalCacheDir can return null; the path is then built by hand from the
					// package name and created if it does not exist.
					externalCacheDir = new File(Environment.getExternalStorageDirectory(),
							"/Android/data/" + context.getApplicationInfo().packageName + "/cache/");
				}
				if (!externalCacheDir.exists()) {
					externalCacheDir.mkdirs();
				}
				cacheFileBasePath = externalCacheDir.getPath();
			}
		} else {
			cacheFileBasePath = context == null ? null : context.getCacheDir().getPath();
		}
		path.append(cacheFileBasePath);
		String pathCache = path + File.separator + "WebView";
		if (!FileUtils.isExternalPathValid(pathCache)) {
			FileUtils.createDir(pathCache);
		}
		// Names take the form IMG_<millis>.jpg, so two calls in the same millisecond return the
		// same path.
		pathCache = pathCache + File.separator + "IMG_";
		pathCache = pathCache + System.currentTimeMillis();
		pathCache = pathCache + ".jpg";
		return pathCache;
	}

	public static String createCameraFilePath() {

		EmptyHelper webH5Config = CommonWebView.getWebH5Config();
		String newFilePath = null;
		// TextUtils.isEmpty(null) is true, so this branch always chooses the public DCIM/Camera
		// directory.
		if (webH5Config == null || TextUtils.isEmpty(null)) {
			newFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Camera";
		}
		if (!FileUtils.isExternalPathValid(newFilePath)) {
			FileUtils.createDir(newFilePath);
		}
		String cameraFilePath;
		// The timestamp has a resolution of one second and uses the default locale, so calls
		// within the same second share a name.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		cameraFilePath = newFilePath + File.separator + "MT_" + name + ".jpg";
		return cameraFilePath;
	}

	public static String createCameraFilePathForName(String name) {

		EmptyHelper webH5Config = CommonWebView.getWebH5Config();
		String newFilePath = null;
		if (webH5Config == null || TextUtils.isEmpty(null)) {
			newFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Camera";
		}
		if (!FileUtils.isExternalPathValid(newFilePath)) {
			FileUtils.createDir(newFilePath);
		}
		String cameraFilePath;
		// The same name always maps to the same hash, so repeated names give the same file path.
		String nameFey = md5Base36(name);
		cameraFilePath = newFilePath + File.separator + "MT_" + nameFey + ".jpg";
		return cameraFilePath;
	}

	public static Uri getFileUri(CommonWebView commonWebView, File f) {
		Uri uri;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			String auth = commonWebView.getFileProviderAuthority();
			if (TextUtils.isEmpty(auth)) {
				synchronized (WebFileUtils.class) {
					// Scans this process's providers once under the class lock, and the last
					// FileProvider found wins. An empty string is stored when none exists, so the
					// scan is not repeated.
					if (providerAuthority == null) {

						Context context = commonWebView.getContext();
						String packageName = context.getApplicationInfo().processName;
						@SuppressWarnings("deprecation")
						List<ProviderInfo> packages = context.getPackageManager().queryContentProviders(packageName, Process.myUid(), PackageManager.GET_META_DATA);
						for (ProviderInfo providerInfo : packages) {
							if (providerInfo != null && ("android.support.v4.content.FileProvider".equals(providerInfo.name) || "androidx.core.content.FileProvider".equals(providerInfo.name))) {
								providerAuthority = providerInfo.authority;
							}
						}
						if (providerAuthority == null) {
							providerAuthority = "";
						}
					}
					auth = providerAuthority;
				}
			}
			if (TextUtils.isEmpty(auth)) {
				WebUtils.logDebug("CommonWebView", "We can't find fileProvider !!!!");
			}
			uri = FileProvider.getUriForFile(commonWebView.getContext(), auth, f);
		} else {
			uri = Uri.fromFile(f);
		}
		return uri;
	}
}
