/*
 * Weibo share handler that learns outcomes in two ways. One is through WbShareCallback, when
 * onActivityResult sees request code 1 with a share handler set; the other is through a
 * ShareReceiver, registered in attachActivity, for the broadcast that WeiboBaseActivity sends.
 * Both routes report under shareRequestCode as success, cancel or -1011 failure. release drops the
 * share handler and unregisters the receiver; it runs on revoke, before each new registration and
 * after each WbShareCallback result.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import share.weibo.WeiboAuthListener;
import share.core.platform.PlatformHandler;
import share.core.model.ErrorMessage;
import share.core.util.PlatformPackages;

public class PlatformWeiboSSOShare extends PlatformHandler implements WbShareCallback {

    /**
     * A static separate from PlatformSinaWeibo.authInfo, so each class installs the SDK on its
     * own.
     */
    public static AuthInfo authInfo;

    public PlatformWeiboSSOShare(Activity activity) {
        super(activity);
        if (authInfo == null) {
            initAuthInfo();
            WbSdk.install(activity.getApplicationContext(), authInfo);
        }
    }

    @Override
    public void realAuthorize(final AuthCallback callback) {
        // ignore
    }

    @Override
    public void revoke(int platformCode) {
        // Every platform code, including 65536 from SNSExtendsActivity.onDestroy, just releases
        // resources.
        release();
    }


    /**
     * Also returned by PlatformSinaWeibo.getRequestCodes().
     */
    public static final int[] ssoTypes = {32973, 1};

    @Override
    public int[] getRequestCodes() {
        return ssoTypes;
    }


    /**
     * Volatile and cleared inside synchronized(this), so readers such as onActivityResult, which
     * copy it to a local first, see either the old handler or null.
     */
    public volatile WbShareHandler shareHandler;
    public int shareRequestCode;
    public ShareReceiver receiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final WbShareHandler mWbShareHandler = shareHandler;
        SNSLog.debug("onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data + " mSsoHandler:" + null + ",mWbShareHandler:" + mWbShareHandler);
        // Request code 1 is the second entry of ssoTypes; other codes, including 32973, are
        // ignored here.
        if (mWbShareHandler != null && requestCode == 1) {
            mWbShareHandler.doResultIntent(data, this);
        }

    }

    @Override
    public void release() {
        // 释放SmsHandler资源,避免可能会出现的内存泄漏
        if (shareHandler != null) {
            synchronized (this) {
                shareHandler = null;
            }
        }

        ShareReceiver receiver = this.receiver;
        // receiver is cleared only after a successful unregister, so a failure leaves it set and a
        // later release tries again.
        if (receiver == null) return;
        try {
            // Unregistered through the same activity it was registered on in attachActivity.
            receiver.context.unregisterReceiver(receiver);
            this.receiver = null; // release
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        // Releasing first unregisters any receiver from an earlier activity, so at most one
        // ShareReceiver is held.
        release();

        IntentFilter iFilter = new IntentFilter("com.renvozo.libmtsns.Weibo.MessageFilter");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app;
        // WeiboBaseActivity.sendResult also targets its own package.
        activity.registerReceiver(receiver = new ShareReceiver(activity, null), iFilter,
                Context.RECEIVER_NOT_EXPORTED);

        if (shareHandler != null) {
            synchronized (this) {
                shareHandler = null;
            }
        }
    }

    @Override
    public void onWbShareCancel() {
        notifyCancel(shareRequestCode);
        // Each callback releases after notifying, which unregisters the receiver until the next
        // attachActivity.
        release();
    }

    @Override
    public void onWbShareFail() {
        notifyResult(shareRequestCode, new ErrorMessage(-1011, getActivity().getString(R.string.share_fail)));
        release();
    }

    @Override
    public void onWbShareSuccess() {
        notifyResult(shareRequestCode, ErrorMessage.fromCode(getActivity(), 0));
        release();
    }

    public class ShareReceiver extends BroadcastReceiver {

        public final Context context;

        public ShareReceiver(Context context, WeiboAuthListener authListener) {
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isActivityValid()) return;

            // 获得分享的结果
            String messagePackage = intent.getStringExtra("package");
            String curPack = PlatformPackages.currentPackage(context);

            SNSLog.debug("Weibo receiver:" + messagePackage + " curPack:" + curPack);
            // A missing package extra, or one that differs from this app's package, means nothing
            // is reported.
            if (TextUtils.isEmpty(messagePackage) || !messagePackage.equals(curPack)) {
                return;
            }
            // A missing errCode defaults to -1 and falls to the default branch; 0, 1 and 2 match
            // the values WeiboBaseActivity sends for success, cancel and failure.
            int errCode = intent.getIntExtra("errCode", -1);
            String errMsg = intent.getStringExtra("errMsg");
            SNSLog.info("Weibo Receiver running errCode:" + errCode + " errMsg:" + errMsg);
            switch (errCode) {
                case 0:
                    // 成功
                    notifyResult(shareRequestCode, ErrorMessage.fromCode(context, 0));
                    break;
                case 1:
                    // 用户取消发布
                    notifyCancel(shareRequestCode);
                    break;
                case 2:
                    // 发布失败
                    notifyResult(shareRequestCode, new ErrorMessage(-1011, context.getString(R.string.share_fail)));
                    break;
                default:
                    notifyResult(shareRequestCode, ErrorMessage.fromCode(context, -1006));
                    break;
            }
        }

    }

    private void initAuthInfo() {
        PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) getPlatformConfig();
        String scope = config.getScope();
        if (TextUtils.isEmpty(scope)) {
            scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write";
        }
        if (getActivity() != null) {
            authInfo = new AuthInfo(getActivity().getApplicationContext(), config.getAppKey(), config.getRediretUrl(),
                    scope);
        }
    }
}
