/*
 * Runs a page's image-composition request off the calling thread. When the current URL passes
 * isUrlAllowed, the parsed model is handed with this handler to a DrawImageTask on a new named
 * thread. The model holds the canvas width and height plus a list of per-image source and
 * destination values. Pages that fail the check are only logged.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;
import app.webview.script.DrawImageTask;
import app.webh5.modular.WebUtils;

import java.util.List;

public class MTCommandDrawImageScript extends BaseScriptHandler {
	
	public static class Model implements UnProguard {
		public List<DrawImageModel> data;
		public int height;
		public int width;

		
		/**
		 * One entry per image: its URL plus the s- and d-prefixed position and size values, passed
		 * to DrawImageTask as the page sent them.
		 */
		public static class DrawImageModel implements UnProguard {
			public String url;
			public int dheight;
			public int dx;
			public int dy;
			public int swidth;
			public int sx;
			public int sy;
			public int dwidth;
			public int sheight;
		}
	}
	
	public MTCommandDrawImageScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
		super(contextActivity, appWebview, scriptUri);
	}
	
	@Override
	public boolean getListener() {
		// The URL check runs before any parameters are parsed, so a blocked page never reaches the
		// draw task.
		if (!isUrlAllowed()) {
			WebUtils.logWarn("MTScript", "current url is not in WHITE LIST.");
			return true;
		}
		dispatchParams(new ModelCallback<Model>(Model.class) {
			@Override
			public void onModelParsed(@NonNull Model data) {
				// Each request gets its own thread. The task receives this handler together with
				// the model.
				Thread drawImageThread = new Thread(new DrawImageTask(MTCommandDrawImageScript.this, data), "CommonWebView-MTCommandDrawImageScript-drawImage");
				drawImageThread.start();
			}
		});
		return true;
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}
}
