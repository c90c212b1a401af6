/*
 * Lets a page send an app-wide broadcast. The JSON parameters are parsed by hand into action and
 * data. If the action starts with com.renvozo, the activity broadcasts an intent that carries data
 * and the page's current URL as extras, logs the send and replies to the page's handler. Any other
 * action is dropped and no reply is sent.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.webview.script.BaseScriptHandler;
import app.webh5.modular.WebUtils;

import org.json.JSONObject;

public class MTCommandBroadcastScript extends BaseScriptHandler {
	
	public static class Model implements UnProguard {
		public String action;
		public String data;
		
		public String toString() {
			// Example: action "com.renvozo.x" and data "1" give Model{action='com.renvozo.x',
			// data='1'}.
			return new StringBuilder().append("Model{").append("action='").append(action).append('\'').append(", data='").append(data).append('\'').append('}').toString();
		}
	}
	
	public MTCommandBroadcastScript(Activity contextActivity, CommonWebView appWebview, Uri scriptUri) {
		super(contextActivity, appWebview, scriptUri);
	}
	
	@Override
	public boolean getListener() {
		dispatchParams(new ModelCallback<Model>(Model.class) {
			@Override
			public void parseAndDeliver(String response) {
				if (response == null) {
					return;
				}
				Model model = new Model();
				try {
					JSONObject data = new JSONObject(response);
					model.action = data.optString("action");
					model.data = data.optString("data");
				} catch (Exception e) {
				}
				onModelParsed(model);
			}
			
			@Override
			public void onModelParsed(@NonNull Model model) {
				/*
				 * 如果 action 不是以 "com.renvozo" 开头, M 站不允许发送这样的广播
				 * */
				if (!TextUtils.isEmpty(model.action) && model.action.startsWith("com.renvozo")) {
					// Only actions under the com.renvozo prefix get past the check above. Any
					// exception from building or sending the intent is printed, and the page then
					// gets no reply.
					try {
						Activity activity = getActivity();
						if (activity != null) {
							Intent intent = new Intent(model.action);
							if (model.data != null) {
								intent.putExtra("data", model.data);
							}
							// The page URL is attached as source_url so that receivers can tell
							// which page sent the broadcast.
							intent.putExtra("source_url", getWebView().getUrl());
							activity.sendBroadcast(intent);
							String msg = "send broadcast - action:" + model.action + " data:" + model.data;
							msg += " url: " + intent.getStringExtra("source_url");
							WebUtils.logVerbose("MTScript", msg);
							// The handler reply comes only after a successful send and log.
							loadUrlOnUiThread(buildHandlerScript());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return true;
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}
}
