/*
 * Base for the WeChat callback activity: it shows an empty layout, builds an IWXAPI from the
 * configured app id and passes each incoming intent to handleIntent, which calls back onReq or
 * onResp. Subclasses act on these in handleReq and handleResp. Each response is then rebroadcast
 * inside this app with its error code, transaction, the current package and, for login, the auth
 * code, and the activity finishes.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import share.core.ShareHandlers;
import share.core.util.PlatformPackages;

public abstract class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler {
	public IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SNSLog.info("WXBaseEntryActivity onCreate");
		super.onCreate(savedInstanceState);

		// An empty layout, so the activity shows nothing while it relays the result.
		RelativeLayout rlay = new RelativeLayout(this);
		setContentView(rlay);

		PlatformWeixinConfig config = (PlatformWeixinConfig) ShareHandlers.getConfig(this,
				PlatformWeixin.class);

		String appId = config.getAppKey();
		api = WXAPIFactory.createWXAPI(this, appId, false);

		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			// 防止出错, app 直接崩掉
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		SNSLog.info("WXBaseEntryActivity onNewIntent");
		// Keeps getIntent returning the latest intent for later reads.
		setIntent(intent);
		try {
			// Relies on api having been created in onCreate.
			api.handleIntent(intent, this);
		} catch (Exception e) {
			// 防止出错, app 直接崩掉
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		SNSLog.info("WXBaseEntryActivity onReq");

		handleReq(req);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		SNSLog.info("WXBaseEntryActivity onResp");

		handleResp(resp);

		Intent intent = new Intent("com.renvozo.libmtsns.Weixin.MessageFilter");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		intent.putExtra("errCode", resp.errCode);
		// Receivers must read the key exactly as spelled here, "transation".
		intent.putExtra("transation", resp.transaction);
		intent.putExtra("package", PlatformPackages.currentPackage(this));
		// Only SendAuth responses carry an auth code, so the cast runs only after the type check.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;

			intent.putExtra("authCode", authResp.code);
		}

		sendBroadcast(intent);
		finish();
	}

	public abstract void handleReq(BaseReq req);

	public abstract void handleResp(BaseResp resp);
}
