/*
 * Starts the download of a zipped web module named by the page. Inside a lock on WebH5Utils.class,
 * the shared isUnzipping flag lets only one module download start at a time. The download is
 * skipped when the module's saved zip name already matches this URL's hash. The zip path must also
 * lie inside both the module directory and the web H5 root before the transfer is handed to the
 * FileDownloader handler along with a WebEventData. Every path that starts no download clears the
 * flag, and the page's handler is answered on every path.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webcallback.WebViewEvents;
import app.webview.script.BaseScriptHandler;
import app.webh5.modular.WebFileUtils;
import app.webh5.modular.WebEventData;
import app.webh5.modular.WebH5Utils;
import app.webh5.modular.WebUtils;

import java.io.File;
import java.io.IOException;

/**
 * SDK 下载模板
 */
public class MTCommandDownloadModularScript extends BaseScriptHandler {
	
	public static class Model implements UnProguard {
		public String url;
		public String module;
		public boolean disableRefresh;
	}

	public MTCommandDownloadModularScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
		super(contextActivity, appWebview, scriptUri);
	}

	@Override
	public boolean getListener() {
		dispatchParams(new ModelCallback<Model>(Model.class) {
			@Override
			public void onModelParsed(@NonNull Model data) {
				String url = data.url;
				String module = data.module;

				// A missing url or module means nothing is started, but the page is still
				// answered.
				if (TextUtils.isEmpty(url) || TextUtils.isEmpty(module)) {
					loadUrlOnUiThread(buildHandlerScript());
					return;
				}
				
				Activity activity = getActivity();
				CommonWebView webView = getWebView();
				WebViewEvents listener = scriptHandler;
				boolean disableRefresh = data.disableRefresh;
				File webH5Dir = WebH5Utils.getWebH5Dir();
				String rootPath = webH5Dir == null ? null : webH5Dir.getAbsolutePath();
				// Only one module download runs at a time
				synchronized (WebH5Utils.class) {
					// If another download already holds the isUnzipping flag, this request is
					// dropped without a download but still gets the reply below.
					if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(url) && !WebH5Utils.isUnzipping) {
						WebH5Utils.isUnzipping = true;
						// The zip name is the base-36 MD5 of the URL plus .zip. The same URL
						// therefore always maps to the same file name, and a repeat request for a
						// module that is already saved is recognised here.
						String fileName = WebFileUtils.md5Base36(url) + ".zip";
						if (fileName.equals(WebH5Utils.getSavedZipFileName(module))) {
							WebH5Utils.isUnzipping = false;
						} else {
							// The saved name is cleared before downloading, so this URL no longer
							// matches the stored name until it is set again.
							WebH5Utils.setSavedZipFileName(module, null);
							File moduleDir = WebH5Utils.getDownloadFile(module);
							File saveFile = moduleDir == null ? null : new File(moduleDir, fileName);
							// Both containment checks use canonical paths. If the module directory
							// resolves outside the root (checked only when a root exists), or the
							// zip would land outside the module directory, the flag is released
							// and no download starts.
							if (moduleDir == null
									|| (!TextUtils.isEmpty(rootPath) && !isWithin(new File(rootPath), moduleDir))
									|| !isWithin(moduleDir, saveFile)) {
								WebH5Utils.isUnzipping = false;
							} else {
								WebUtils.logVerbose("MTCommandWebH5Utils", "downloadModule: savePath " + saveFile.getAbsolutePath());
								if (!disableRefresh && webView != null) {
									// Unless refresh is disabled, the web view is given result
									// 1002 with false before the download is started.
									webView.onModularUncompressResult(1002, false);
								}
								if (listener != null) {
									String savePath = saveFile.getAbsolutePath();
									// WebEventData carries the file name, module, refresh flag and
									// web view to the downloader for use after the transfer.
									WebEventData downloadListener = new WebEventData(fileName, module, disableRefresh, webView);
									((AbstractAccountSdkWebViewFragment.FileDownloader) listener).downloadFile(activity, url, savePath, downloadListener);
								} else {
									// Without a handler nothing can download, so the flag is
									// released here. When a download is handed off, the flag stays
									// set by this method.
									WebH5Utils.isUnzipping = false;
								}
							}
						}
					}
				}
				loadUrlOnUiThread(buildHandlerScript());
			}
		});
		return true;
	}

	@Override
	public boolean isAsync() {
		return false;
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The prefix gets
	 * a trailing separator so that /a/bc does not count as inside /a/b. A path equal to the base
	 * counts as inside, and an IOException counts as outside.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return path.equals(basePath) || path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
