/*
 * Receives the Weibo share result intent and hands it to a WbShareHandler. It relays the outcome
 * as a package-scoped broadcast with errCode 0, 1 or 2, which PlatformWeiboSSOShare.ShareReceiver
 * maps to success, cancel or failure, and then finishes.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.i.SnsBaseActivity;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import share.core.ShareHandlers;
import share.core.util.PlatformPackages;

public class WeiboBaseActivity extends SnsBaseActivity implements WbShareCallback {

    public WbShareHandler shareHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SNSLog.info("WeiboBaseActivity onCreate");
        super.onCreate(savedInstanceState);

        setContentView(new RelativeLayout(this));

        PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) ShareHandlers.getConfig(this, PlatformSinaWeibo.class);

        shareHandler = new WbShareHandler(this);
        // registerApp runs before the first doResultIntent; an exception while handling the launch
        // intent is printed, and the activity stays open without sending a result.
        shareHandler.registerApp();
        try {
            Intent intent = getIntent();
            shareHandler.doResultIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results delivered to an already running instance arrive here and take the same path as in
     * onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final WbShareHandler shareHandler = this.shareHandler;
        if (shareHandler != null) {
            try {
                shareHandler.doResultIntent(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWbShareCancel() {
        SNSLog.info("WeiboBaseActivity onWbShareCancel");
        this.sendResult(1);
        finish();
    }

    @Override
    public void onWbShareFail() {
        SNSLog.info("WeiboBaseActivity onWbShareFail");
        this.sendResult(2);
        finish();
    }

    @Override
    public void onWbShareSuccess() {
        SNSLog.info("WeiboBaseActivity onWbShareSuccess");
        this.sendResult(0);
        finish();
    }

    /**
     * The package extra must equal PlatformPackages.currentPackage in the receiver, and setPackage
     * keeps the broadcast inside this app.
     */
    public final void sendResult(int errCode) {

        Intent intent = new Intent("com.renvozo.libmtsns.Weibo.MessageFilter");
        intent.setPackage(getPackageName());
        intent.putExtra("errCode", errCode);
        intent.putExtra("package", PlatformPackages.currentPackage(this));
        sendBroadcast(intent);
    }

}
