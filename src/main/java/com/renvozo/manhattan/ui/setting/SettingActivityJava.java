/*
 * Shows the settings screen. Its rows lead to account management, logout, feedback, the policy
 * pages, profile editing, notifications, invite sharing and clearing the image cache; the footer
 * shows the app name and version. Each row gets its listener once in onCreate. Sharing goes
 * through SnsManager, which is also fed every activity result so the share platforms can complete.
 * The cache is cleared on an io thread and the toast is shown back on the main thread.
 */
package com.renvozo.manhattan.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivitySettingBinding;
import com.renvozo.manhattan.kt.ui.notification.NotificationActivity;
import com.renvozo.manhattan.kt.ui.web.WebViewActivity;
import com.renvozo.manhattan.repository.model.UserModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.manhattan.ui.profile.ProfileEditActivityJava;
import com.renvozo.manhattan.ui.widget.dialog.BaseBottomDialog;
import com.renvozo.manhattan.ui.widget.dialog.BasicGeneralDialogFragment;

import internal.platform.account.core.session.RuntimeHelper;
import internal.platform.app.data.config.web.WebUrls;
import internal.platform.app.data.share.callback.QqShareCallback;
import internal.platform.app.data.share.callback.WeixinFriendShareCallback;
import internal.platform.app.data.share.callback.WeixinTimelineShareCallback;
import internal.platform.app.util.UserDeviceInfo;
import internal.platform.sns.share.SnsManager;
import internal.platform.sns.share.platform.SnsPlatform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class SettingActivityJava extends BaseActivityJava {
    public static final String TAG = SettingActivityJava.class.getSimpleName();
    /**
     * These static share fields fill the title, subtitle and URL of every invite link sent from
     * the share dialog.
     */
    public static String SHARE_URL = "http://app.example/";
    public static String INVITE_TITLE = "邀请你使用不方 App";
    public static String SHARE_SUBTITLE = "分享聊天记录的社区";
    public ActivitySettingBinding binding;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to SnsManager, so a share launched from this screen can get
        // its result back.
        SnsManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.titleBar.setTitleText("设置");
        binding.titleBar.setOnClickListenerBack(view -> finish());
        // Opens the account SDK's web page at the index.html#/account route, using the web module
        // from RuntimeHelper.sdkConfig.
        binding.layoutAccount.setOnClickListener(v -> AccountSdkWebViewActivity.start(SettingActivityJava.this, RuntimeHelper.sdkConfig.getWebModule(), "index.html#/account", null));

        // Arguments are, in order: no title, the message, the confirm action, an empty cancel
        // action, then the confirm and cancel labels. Only confirm logs out and closes this
        // screen.
        binding.layoutLogout.setOnClickListener(v -> BasicGeneralDialogFragment.newInstance(
                null,
                "是否退出当前账号",
                view -> {
                    RuntimeHelper.logout();
                    finish();
                },
                view -> {
                },
                "确认",
                "取消").show(getSupportFragmentManager(), BasicGeneralDialogFragment.TAG
        ));

        binding.layoutFeedback.setOnClickListener(view -> {
            UserModel user = UserDeviceInfo.getCurrentUser();
            // A signed-in user's uid, avatar and nickname go to the feedback screen. With no
            // current user all three are null, which makes that screen load its page without
            // posting user data.
            if (user != null) {
                Log.d(TAG, "start FeedBack : " + user);
                SettingFeedBackActivityJava.start(
                        SettingActivityJava.this,
                        String.valueOf(user.getUid()),
                        user.getAvatar(),
                        user.getNickname()
                );
            } else {
                SettingFeedBackActivityJava.start(
                        SettingActivityJava.this,
                        null,
                        null,
                        null
                );
            }
        });

        binding.layoutPrivacyPolicy.setOnClickListener(view -> WebViewActivity.Companion.start(
                SettingActivityJava.this,
                null,
                WebUrls.PRIVACY_POLICY,
                null
        ));

        binding.layoutUserAgreement.setOnClickListener(view -> WebViewActivity.Companion.start(
                SettingActivityJava.this,
                null,
                WebUrls.USER_AGREEMENT,
                null
        ));

        binding.layoutProfileEdit.setOnClickListener(view -> ProfileEditActivityJava.start((Context) SettingActivityJava.this));

        binding.layoutNotification.setOnClickListener(view -> startActivity(new Intent(SettingActivityJava.this, NotificationActivity.class)));

        binding.layoutShare.setOnClickListener(view -> {
            BaseBottomDialog dialog = new BaseBottomDialog();
            dialog.setItems("分享给微信好友", "分享到朋友圈", "分享给 QQ 好友");
            dialog.onItemClickListener = (which) -> {
                // which is the index in the setItems order: 0 shares to a PlatformWeixin friend, 1
                // to the PlatformWeixin timeline, and 2 to PlatformTencent. Each branch sets its
                // own callback before calling doAction.
                if (which == 0) {
                    SnsPlatform platform = SnsManager.getPlatform(new WeakReference<Activity>(SettingActivityJava.this).get(), PlatformWeixin.class);
                    platform.actionListener = new WeixinFriendShareCallback();
                    PlatformWeixin.ShareLinkParams params = new PlatformWeixin.ShareLinkParams();
                    params.url = SHARE_URL;
                    params.subTitle = SHARE_SUBTITLE;
                    params.title = INVITE_TITLE;
                    // The launcher icon is decoded as the link thumbnail for the PlatformWeixin
                    // shares only; the PlatformTencent branch sends an app name instead.
                    params.thumbnail = ImageUtils.getBitmap(R.mipmap.ic_launcher);
                    platform.doAction(params);
                } else if (which == 1) {
                    SnsPlatform platform = SnsManager.getPlatform(new WeakReference<Activity>(SettingActivityJava.this).get(), PlatformWeixin.class);
                    platform.actionListener = new WeixinTimelineShareCallback();
                    PlatformWeixin.ShareLinkParams params = new PlatformWeixin.ShareLinkParams();
                    params.url = SHARE_URL;
                    params.subTitle = SHARE_SUBTITLE;
                    params.title = INVITE_TITLE;
                    // Same parameters as the friend share except for this flag and the callback.
                    params.shareToTimeline = true;
                    params.thumbnail = ImageUtils.getBitmap(R.mipmap.ic_launcher);
                    platform.doAction(params);
                } else if (which == 2) {
                    SnsPlatform platform = SnsManager.getPlatform(new WeakReference<Activity>(SettingActivityJava.this).get(), PlatformTencent.class);
                    platform.actionListener = new QqShareCallback();
                    PlatformTencent.ShareLinkParams params = new PlatformTencent.ShareLinkParams();
                    params.url = SHARE_URL;
                    params.subTitle = SHARE_SUBTITLE;
                    params.title = INVITE_TITLE;
                    String appName = "";
                    // If the app_name lookup throws Resources.NotFoundException, the error is
                    // swallowed and appName keeps its initial value.
                    try {
                        appName = Utils.getApp().getResources().getString(R.string.app_name);
                    } catch (Resources.NotFoundException e) {
                    }
                    params.appName = appName;
                    platform.doAction(params);
                }
            };
            dialog.show(getSupportFragmentManager(), "");
        });

        // Disk cache must be cleared off the main thread
        binding.layoutClearCache.setOnClickListener(view -> Observable.<Boolean>create(emitter -> {
            // The Glide instance is fetched inside the emitter, so it runs on the io scheduler set
            // by subscribeOn. The background-thread check guards clearDiskCache, which Glide
            // requires to run off the main thread.
            Glide glide = Glide.get(SettingActivityJava.this);
            if (!Util.isOnBackgroundThread()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            glide.clearDiskCache();
            // A single true value is emitted after clearing. It is observed on the main thread,
            // where it triggers the confirmation toast.
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(cleared -> ThreadUtils.runOnUiThread(() -> ToastUtils.showShort("缓存已清除"))));

        String appName = getResources().getString(R.string.app_name);
        String version = AppUtils.getAppVersionName();
        // The footer reads as the app name, a space, "v", then the version name reported by
        // AppUtils.
        binding.tvVersion.setText(appName + " v" + version);
    }

    public static void start(Context context) {
        // Starts the screen with a plain intent and no extras; every setting is read or changed
        // from inside the activity.
        context.startActivity(new Intent(context, SettingActivityJava.class));
    }
}
