/*
 * Answers a page's question about which packages are installed. Each name in packages is checked
 * and mapped to 1 or 0 in the same order, and the list is posted back to the page's handler as a
 * MTJs.postMessage JavaScript call. A missing or empty packages list gets no reply.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.pkg.PackageUtil;
import app.webview.script.BaseScriptHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MTCommandCheckAppInstalledScript extends BaseScriptHandler {
	
	public static class Model implements UnProguard {
		public List<String> schemes;
		public List<String> packages;

	}
	
	public MTCommandCheckAppInstalledScript(Activity contextActivity, CommonWebView appWebView, Uri scriptUri) {
		super(contextActivity, appWebView, scriptUri);
	}
	
	@Override
	public boolean getListener() {
		dispatchParams(new ModelCallback<Model>(Model.class) {
			@Override
			public void onModelParsed(@NonNull Model data) {
				if (data.packages != null && data.packages.size() > 0) {
					List<Integer> result = getInstalledApps(data.packages);
					StringBuilder scriptBuilder = new StringBuilder();
					// Example: handler id 5 and packages [a, b] with only a installed give
					// javascript:MTJs.postMessage({handler:5,result:{platform:'android',apps:[1,
					// 0]}}); — Arrays.toString supplies the "[1, 0]" form.
					scriptBuilder.append("javascript:").append("MTJs.postMessage({handler:").append(getHandlerId());
					scriptBuilder.append(",result:{platform:'android',apps:").append(Arrays.toString(result.toArray())).append("}});");
					loadUrlOnUiThread(scriptBuilder.toString());
				}
			}
		});
		return true;
	}
	
	/**
	 * Returns one flag per input name, in input order: 1 if PackageUtil reports the name
	 * installed, otherwise 0. Null input returns null.
	 */
	private List<Integer> getInstalledApps(List<String> schemes) {
		if (schemes == null) {
			return null;
		}
		List<Integer> result = new ArrayList<Integer>();
		for (String scheme : schemes) {
			result.add(PackageUtil.isPackageInstalled(scheme) ? 1 : 0);
		}
		return result;
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}
}
