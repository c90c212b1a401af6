/*
 * Connects the host app to the Weixin Open SDK for sharing, sign-in and reading user profile data.
 * handleRequest picks a private handler from the request's runtime type and stores an action code
 * in currentAction. Each handler builds an IWXAPI with the configured app key and checks that
 * Weixin is installed and new enough. It may send a -1001 start notice, then hands an SDK request
 * to Weixin. Results come back as broadcasts to WeixinReceiver, which attachActivity registers and
 * release unregisters, so attachActivity must run before any result can be delivered. The receiver
 * turns them into notifyResult or notifyCancel calls keyed by currentAction, stores auth codes in
 * the com_weixin_sdk_android preference store and, for authorization, exchanges them for an access
 * token over HTTP; realUserInfo reads token, open id and cached profile data from that same store.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import share.core.platform.PlatformHandler;
import share.core.model.ErrorMessage;
import ui.feedback.ProgressDialogHelper;
import share.core.util.ImageUtils;
import share.core.util.PlatformPackages;
import share.core.util.PrefStore;
import http.client.RequestDispatcher;
import http.model.HttpParams;
import share.weixin.WeixinAccessTokenListener;
import share.weixin.WeixinAuthListener;
import share.weixin.model.WeixinUserInfo;
import share.weixin.parser.WeixinUserInfoParser;
import app.util.StringHelper;

import java.io.File;
import java.util.HashMap;

public class PlatformWeixin extends PlatformHandler {

    // 缓存的微信支持的API版本, ref: IWXAPI#getWXAppSupportAPI
    public static int weixinApiVersion = 0;

    /**
     * Action code of the request handleRequest saw most recently; the receiver labels every
     * incoming result with it, so a second request sent before the first result arrives changes
     * the label that result gets.
     */
    public int currentAction;

    /**
     * Receiver registered by attachActivity; it is null before the first attach and becomes null
     * again only after release unregisters it without an exception.
     */
    public WeixinReceiver mReceiver;

    /**
     * Resets the static version cache that every instance shares, so the next isWeixinAvailable
     * call asks the installed app for its API level again.
     */
    public PlatformWeixin(Activity activity) {
        super(activity);
        weixinApiVersion = 0;
    }

    /**
     * Joins the type with the current time in milliseconds, then prefixes the result with a scene
     * through Scene.wrap. Scene.isTimeLineScene later tests only the WXLINE prefix, so a timeline
     * share must be built with timeline set to true for the receiver to report it as a timeline
     * share.
     */
    public static String buildTransaction(String type, boolean timeline) {
        String transaction = StringHelper.newBuilderFromString(type)
                .append(System.currentTimeMillis()).toString();

        if (timeline) {
            transaction = Scene.WXLINE.wrap(transaction);
        } else {
            transaction = Scene.WXFRIEND.wrap(transaction);
        }

        return transaction;
    }

    /**
     * Returns true only when isWXAppInstalled is true and the supported API level is at least
     * 553779201. The installed check runs on every call, while the level is queried only when the
     * cached value is still 0.
     */
    public static boolean isWeixinAvailable(IWXAPI api) {
        boolean available = api.isWXAppInstalled();

        // A cached level is reused across calls and across instances until a constructor resets
        // it; if the SDK itself returns 0, the query simply repeats on the next call.
        if (weixinApiVersion == 0) {
            weixinApiVersion = api.getWXAppSupportAPI();
        }

        // An installed app that reports a lower level still counts as unavailable, so callers show
        // the uninstalled message for it.
        if (weixinApiVersion < 553779201) {
            available = false;
        }

        return available;
    }

    //==== common ======================================================================================================

    @Override
    public void release() {
        // Returns early when no receiver is registered, so calling release twice, or before any
        // attach, does nothing.
        WeixinReceiver receiver = mReceiver;
        if (receiver == null) {
            return;
        }

        // The field is cleared only after unregisterReceiver returns normally; if it throws, the
        // exception is printed and mReceiver keeps the old receiver.
        try {
            // Unregisters through the context the receiver was registered on, which can be an
            // earlier activity than the one attached now.
            receiver.context.unregisterReceiver(receiver);
            mReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        // register
        release();//先释放上一个Receiver

        // Result broadcasts must carry this exact action to reach the receiver; onReceive then
        // filters them further by the package extra.
        IntentFilter filter = new IntentFilter("com.renvozo.libmtsns.Weixin.MessageFilter");
        // The receiver keeps this activity as its context, which lets release unregister it from
        // the same context later.
        mReceiver = new WeixinReceiver(activity);
        // From API 33 a flag is passed; RECEIVER_NOT_EXPORTED means only broadcasts sent from
        // within this app are delivered to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Asks the SDK on each call, without using the static cache. At level 654314752 or higher, the
     * image and emoji shares pass a content Uri with a read grant instead of a raw file path.
     */
    public boolean supportsShareApi(IWXAPI api) {
        int apiVersion = api.getWXAppSupportAPI();

        return apiVersion >= 654314752;
    }

    /**
     * Routes a request by its runtime type and records the action code first, so the receiver and
     * notifyResult calls can tie later results to it. When the activity is no longer valid, nothing
     * is sent and no result is dispatched. Unknown request types are ignored and leave
     * currentAction unchanged.
     */
    public void handleRequest(@NonNull BaseRequest request) {
        // The check comes before any assignment, so an invalid activity leaves currentAction at
        // the previous request's code.
        if (!isActivityValid()) {
            return;
        }

        if (request instanceof ImageFileRequest) {
            currentAction = 3001;
            realImageFile((ImageFileRequest) request);
        } else if (request instanceof EmojiRequest) {
            currentAction = 3002;
            realEmoji((EmojiRequest) request);
        } else if (request instanceof WebpageRequest) {
            currentAction = 3003;
            realWebpage((WebpageRequest) request);
        } else if (request instanceof ShortcutRequest) {
            currentAction = 3004;
            realWebpageAsShortcut((ShortcutRequest) request);
        } else if (request instanceof AuthorizeRequest) {
            currentAction = 3005;
            // AuthorizeRequest and LoginRequest both use sendAuthRequest; only the code stored
            // here, 3005 or 3008, later tells the receiver whether to exchange the auth code for a
            // token or just report success.
            sendAuthRequest((AuthorizeRequest) request);
        } else if (request instanceof UserInfoRequest) {
            currentAction = 3006;
            realUserInfo((UserInfoRequest) request);
        } else if (request instanceof AppDataRequest) {
            currentAction = 3007;
            realAppData((AppDataRequest) request);
        } else if (request instanceof LoginRequest) {
            currentAction = 3008;
            sendAuthRequest((LoginRequest) request);
        } else if (request instanceof CompressImageRequest) {
            currentAction = 3009;
            realCompressImage((CompressImageRequest) request);
        } else if (request instanceof MiniProgramShareRequest) {
            // This test must come before the launch test: MiniProgramShareRequest extends
            // MiniProgramLaunchRequest, so with the order swapped, share requests would reach
            // realMiniProgramLaunch.
            currentAction = 3010;
            realMiniProgramShare((MiniProgramShareRequest) request);
        } else if (request instanceof MiniProgramLaunchRequest) {
            MiniProgramLaunchRequest launchRequest = (MiniProgramLaunchRequest) request;
            // getType() is 3011 for a plain launch request; the share subclass returns 3010, but
            // it is caught by the branch above and never gets here.
            currentAction = launchRequest.getType();
            realMiniProgramLaunch(launchRequest);
        } else if (request instanceof TextRequest) {
            currentAction = 3012;
            realText((TextRequest) request);
        }
    }

    /**
     * Non-static inner receiver: it reads currentAction and calls the outer handler's notify
     * methods and configuration, so it is only useful while this handler is alive. It reads the
     * extras package, errCode, authCode and transation.
     */
    public class WeixinReceiver extends BroadcastReceiver {

        /**
         * Context the receiver was registered on; release unregisters through this reference, not
         * through the current activity.
         */
        public final Context context;

        public WeixinReceiver(@NonNull Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Once the activity is invalid, the broadcast is dropped and no result or cancel is
            // dispatched.
            if (!isActivityValid()) {
                return;
            }

            String pkg = intent.getStringExtra("package");
            String curPak = PlatformPackages.currentPackage(context);

            SNSLog.debug("weixin receiver:" + pkg + " curPack:" + curPak);

            // Only a non-empty package extra equal to this app's current package is handled; a
            // missing package or another app's package is ignored without logging beyond the debug
            // line above.
            if (!TextUtils.isEmpty(pkg) && pkg.equals(curPak)) {
                // A missing errCode reads as -1. In the share branch that matches none of the OK,
                // cancel or denied cases, so it ends as -1006.
                int errorCode = intent.getIntExtra("errCode", -1);
                String code = intent.getStringExtra("authCode");
                // The extra key is read as "transation"; a missing value makes isTimeLineScene
                // return false, and the share is then reported as a chat share.
                String transaction = intent.getStringExtra("transation");

                SNSLog.info("Chat Receiver running " + "errCode:" + errorCode + " transation:" + transaction);
                // A non-null authCode marks the broadcast as an auth response; any other broadcast
                // is handled as a share response by the switch below.
                if (code != null) {//for code case
                    SNSLog.info("from command_sendauth errorCode:" + errorCode + " currentAction " + currentAction);

                    // Only a success code stores the auth code and goes on to the action-specific
                    // step.
                    if (errorCode == 0) {
                        // The code is saved under auth_code in com_weixin_sdk_android, the same
                        // store realUserInfo later reads token and open_id from.
                        PrefStore.Editor editor = (PrefStore.Editor) new PrefStore(getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND).edit();
                        editor.putString("auth_code", code);
                        editor.commit();

                        // 3005 (authorize) exchanges the code for an access token over HTTP; 3008
                        // (login) reports success at once and leaves the stored code for the
                        // caller.
                        if (currentAction == 3005) {
                            if (!isActivityValid()) {
                                return;
                            }
                            // The dialog is shown before the request and is not cancelable; it is
                            // handed to WeixinAccessTokenListener together with this handler.
                            final Dialog dialog = ProgressDialogHelper.createProgressDialog(getActivity(), getActivity().getString(R.string.share_processing), false);
                            dialog.show();

                            PlatformWeixinConfig config = (PlatformWeixinConfig) getPlatformConfig();
                            String appID = config.getAppKey();
                            String appSecret = config.getAppSecret();
                            WeixinAccessTokenListener listener = new WeixinAccessTokenListener(PlatformWeixin.this, dialog);
                            // Query for the OAuth access_token endpoint: appid and secret from the
                            // platform config, then the received code and grant_type
                            // authorization_code.
                            HashMap map = StringHelper.mapOfTwoPairs("appid", appID, "secret", appSecret);
                            map.put("code", code);
                            map.put("grant_type", "authorization_code");
                            HttpParams params = new HttpParams("https://api.weixin.qq.com/sns/oauth2/access_token", map);

                            // Handed to the shared RequestDispatcher instance; the token response
                            // is handled by the listener, not in this receiver.
                            RequestDispatcher.getInstance().execute(listener, params);
                        } else if (currentAction == 3008) {
                            notifyResult(3008, ErrorMessage.fromCode(getActivity(), 0));
                        }
                    }
                } else {
                    // Share responses: OK reports success along with a timeline flag taken from
                    // the transaction prefix. A user cancel goes to notifyCancel, a denied auth
                    // maps to -1008, and anything else maps to -1006.
                    switch (errorCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            // The timeline flag comes only from the transaction prefix, not from
                            // the scene the request was sent with.
                            boolean isTimeLine = Scene.isTimeLineScene(transaction);
                            SNSLog.debug("isTimeLine:" + isTimeLine);
                            notifyResult(currentAction, ErrorMessage.fromCode(context, 0), isTimeLine);
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            notifyCancel(currentAction);
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            notifyResult(currentAction, new ErrorMessage(-1008, context.getString(R.string.weixin_errcode_deny)));
                            break;
                        default:
                            notifyResult(currentAction, ErrorMessage.fromCode(context, -1006));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing: this platform gets its results from WeixinReceiver broadcasts, not activity
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing for this platform; the stored token, open id and auth code stay in preferences.
     */
    @Override
    public void revoke(int requestAction) {
    }

    //==== Image =======================================================================================================

    /**
     * 分享图片到微信的请求
     */
    public static class ImageFileRequest extends BaseRequest {
        /**
         * When Weixin is missing or outdated and this is true, only a toast is shown and the
         * caller gets no result; when false, the message is reported through notifyResult with
         * -1006. The other request types use the same rule.
         */
        public boolean showUninstallToast = true;
        /**
         * 未安装微信时的提示
         */
        public String uninstallMessage;
        /**
         * 分享的标题
         */
        public String title;
    }

    /**
     * Same fields and rules as ImageFileRequest; it is routed to realEmoji under action 3002.
     */
    public static class EmojiRequest extends BaseRequest {
        public boolean showUninstallToast = true;
        /**
         * 未安装微信时的提示
         */
        public String uninstallMessage;
        /**
         * 分享的标题
         */
        public String title;
    }

    /**
     * An empty path or a file that does not exist reports -1004. Otherwise, after the availability
     * check, the file goes into a WXImageObject with a thumbnail, a -1001 start notice is sent,
     * and a chat-scene request is dispatched; the final result arrives later through the receiver
     * under 3001.
     */
    private void realImageFile(ImageFileRequest request) {
        // the image path is never set, so this request always ends as invalid
        String path = null;

        // Returns before any SDK object is created, so an invalid request does not touch Weixin.
        if (TextUtils.isEmpty(path)) {
            notifyResult(3001, ErrorMessage.fromCode(getActivity(), -1004), null);
            return;
        }

        SNSLog.info("getPlatformConfig().getAppKey():" + getPlatformConfig().getAppKey());
        // A new IWXAPI is created and registered with the app key on each request; no instance is
        // kept between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            // An empty uninstallMessage is filled from resources and written back into the
            // request, so later calls with the same request reuse that text.
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(3001, new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            WXImageObject imgObj = new WXImageObject();
            // On newer app levels, the file is exposed as a content Uri from PlatformPackages and
            // read access is granted to the com.tencent.mm package; older levels get the plain
            // file path.
            if (supportsShareApi(api)) {
                Uri uri = PlatformPackages.getFileUri(getActivity(), null, file);
                getActivity().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                imgObj.setImagePath(uri.toString());
            } else {
                imgObj.setImagePath(path);
            }

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // A missing title becomes the app_name meta-data value followed by the current time in
            // milliseconds, and it is also stored back into the request.
            if (TextUtils.isEmpty(request.title)) {
                String appTitle = PlatformPackages.getMetaData(getActivity(), "app_name");
                request.title = appTitle + System.currentTimeMillis();
            }
            msg.title = request.title;

            // The thumbnail edge is capped at 128 px: a configured 200 becomes 128, while 96 stays
            // 96.
            int thumbSize = ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize();
            if (thumbSize > 128) {
                thumbSize = 128;
            }
            // The thumbnail is cut from the same file as the shared image, sized as a thumbSize by
            // thumbSize square.
            msg.thumbData = ImageUtils.toByteArray(ImageUtils.createThumbnail(path, thumbSize, thumbSize), true);

            // 向第三方通知，开始了分享，不一定分享成功。
            notifyResult(3001, new ErrorMessage(-1001, ""), null, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Built without the timeline prefix, which matches the chat scene set below, so the
            // receiver reports success with isTimeLine false.
            req.transaction = buildTransaction("img", false);
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
            return;
        } else {
            // A path whose file does not exist on disk ends with the same -1004 as an empty path.
            notifyResult(3001, ErrorMessage.fromCode(getActivity(), -1004), null);
            return;
        }

    }

    /**
     * Follows the same steps as realImageFile, but wraps the file in a WXEmojiObject, reports
     * under 3002 and uses the emoji transaction type.
     */
    private void realEmoji(EmojiRequest request) {
        // the emoji path is never set, so this request always ends as invalid
        String path = null;

        if (TextUtils.isEmpty(path)) {
            notifyResult(3002, ErrorMessage.fromCode(getActivity(), -1004), null);
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(3002, new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            WXEmojiObject emojiObject = new WXEmojiObject();
            if (supportsShareApi(api)) {
                Uri uri = PlatformPackages.getFileUri(getActivity(), null, file);
                getActivity().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // On newer levels, emojiPath holds the Uri string with the read grant given above,
                // not a file path.
                emojiObject.emojiPath = uri.toString();
            } else {
                emojiObject.emojiPath = path;
            }

            WXMediaMessage msg = new WXMediaMessage(emojiObject);
            if (TextUtils.isEmpty(request.title)) {
                String appTitle = PlatformPackages.getMetaData(getActivity(), "app_name");
                request.title = appTitle + System.currentTimeMillis();
            }
            msg.title = request.title;

            int thumbSize = ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize();
            if (thumbSize > 128) {
                thumbSize = 128;
            }
            msg.thumbData = ImageUtils.toByteArray(ImageUtils.createThumbnail(path, thumbSize, thumbSize), true);

            // 向第三方通知，开始了分享，不一定分享成功。
            notifyResult(3002, new ErrorMessage(-1001, ""), null, false);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("emoji", false);
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = msg;
            api.sendReq(req);
            return;
        } else {
            notifyResult(3002, ErrorMessage.fromCode(getActivity(), -1004), null);
            return;
        }

    }

    //==== Compressed image ============================================================================================

    public static class CompressImageRequest extends CompressImageBase {
        public boolean showUninstallToast = true;
        /**
         * 未安装微信时的提示
         */
        public String uninstallMessage;
        /**
         * 分享的标题
         */
        public String title;

    }

    /**
     * Thumbnail encoding options that default to PNG at quality 100; realCompressImage accepts
     * only quality values from 0 to 100.
     */
    public abstract static class CompressImageBase extends BaseRequest {
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        public int quality = 100;
    }

    /**
     * Shares one image file but cuts its thumbnail from a separate thumbPath, encoded with the
     * request's format and quality. Empty paths, quality outside 0..100 and a missing image file
     * all end in -1004.
     */
    private void realCompressImage(CompressImageRequest request) {
        // the paths are never set, so this request always ends as invalid
        String path = null;
        String thumbPath = null;

        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(thumbPath)) {
            int quality = request.quality;
            // A quality of 101 or -1 skips the SDK entirely and falls through to the final -1004.
            if (quality >= 0 && quality <= 100) {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
                api.registerApp(getPlatformConfig().getAppKey());

                if (!isWeixinAvailable(api)) {
                    if (TextUtils.isEmpty(request.uninstallMessage)) {
                        request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
                    }
                    // Returns right after the toast, so, as in the other handlers, the toast case
                    // sends no result.
                    if (request.showUninstallToast) {
                        Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    notifyResult(3009, new ErrorMessage(-1006, request.uninstallMessage), null);
                    return;
                }

                if (StringHelper.fileExists(path)) {
                    WXImageObject imgObj = new WXImageObject();
                    // Always the raw path here, with no supportsShareApi check or content Uri.
                    imgObj.imagePath = path;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    if (TextUtils.isEmpty(request.title)) {
                        String appTitle = PlatformPackages.getMetaData(getActivity(), "app_name");
                        request.title = appTitle + System.currentTimeMillis();
                    }
                    msg.title = request.title;

                    int thumbSize = ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize();
                    if (thumbSize > 128) {
                        thumbSize = 128;
                    }
                    // Unlike the other image shares, the thumbnail bytes use the request's
                    // compressFormat and quality.
                    msg.thumbData = ImageUtils.compressToByteArray(ImageUtils.createThumbnail(thumbPath, thumbSize, thumbSize), true, request.compressFormat, request.quality);

                    // 向第三方通知，开始了分享，不一定分享成功。
                    notifyResult(3009, new ErrorMessage(-1001, ""), null, false);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img", false);
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    return;
                }
                // Reached when the image file at path does not exist, even though the thumbnail
                // path was valid.
                notifyResult(3009, ErrorMessage.fromCode(getActivity(), -1004), null);
                return;
            }
        }
        notifyResult(3009, ErrorMessage.fromCode(getActivity(), -1004), null);
    }

    //==== Mini program ================================================================================================

    public static class MiniProgramLaunchRequest extends BaseRequest {

        public String uninstallMessage;
        public boolean showUninstallToast = true;

        /**
         * Code used for currentAction and for the not-installed result: 3011 here, 3010 in the
         * share subclass.
         */
        public int getType() {
            return 3011;
        }
    }

    /**
     * Only its type matters: handleRequest checks it before the launch type and sends it to
     * realMiniProgramShare.
     */
    public static class MiniProgramShareRequest extends MiniProgramLaunchRequest {
        @Override
        public int getType() {
            return 3010;
        }
    }

    /**
     * After the availability check, sends a start notice and then a mini program message to the
     * chat scene; the final result comes back through the receiver under 3010.
     */
    private void realMiniProgramShare(MiniProgramShareRequest request) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(3010, new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        // This start notice carries the request's uninstallMessage as its text, not an empty
        // string as the other start notices do.
        notifyResult(3010, new ErrorMessage(-1001, request.uninstallMessage), null);

        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = null;
        miniProgram.userName = null;
        miniProgram.path = null;
        miniProgram.miniprogramType = 0;

        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = null;
        msg.description = null;
        msg.setThumbImage(null);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = null;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Chooses the id used to create the SDK instance, checks availability, then sends a
     * WXLaunchMiniProgram request; no start notice comes before sendReq.
     */
    private void realMiniProgramLaunch(MiniProgramLaunchRequest request) {
        // no dedicated app id is set, so the configured app key is always used
        String appId = null;
        String appKey;
        if (TextUtils.isEmpty(appId)) {
            appKey = getPlatformConfig().getAppKey();
        } else {
            appKey = appId;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appKey, false);
        api.registerApp(appKey);

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                // Reports under getType(), so the code follows whichever request type reached this
                // method.
                notifyResult(request.getType(), new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = null;
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    //==== Webpage =====================================================================================================

    /**
     * Webpage request for Weixin
     */
    public static class WebpageRequest extends BaseRequest {
        public boolean showUninstallToast = true;
        public String uninstallMessage;
        /**
         * Optional; when it is null and needThumbnail is true, realWebpage builds one and stores
         * it back here.
         */
        public Bitmap thumbnail;
        public String title;
        /**
         * Required: an empty content rejects the request with -1004, whatever the other fields
         * hold.
         */
        public String content;
        public String url;
        /** Moments instead of a chat. */
        public boolean timeline;

        /**
         * When false, no thumbnail bytes are attached and the title-or-thumbnail requirement is
         * dropped.
         */
        public boolean needThumbnail = true;
    }

    /**
     * Checks the fields, checks availability, then sends a link message to chat or to the timeline
     * depending on request.timeline. A thumbnail comes from the request or is generated, and the
     * result arrives through the receiver under 3003.
     */
    private void realWebpage(WebpageRequest request) {
        String title = request.title;
        String content = request.content;
        String url = request.url;

        // Example: url and content set, needThumbnail true, title empty and thumbnail null gives
        // -1004. The same values with needThumbnail false, or with a non-empty title, pass.
        if ((request.needThumbnail && TextUtils.isEmpty(title) && (request.thumbnail == null)) || TextUtils.isEmpty(url) || TextUtils.isEmpty(content)) {
            notifyResult(3003, ErrorMessage.fromCode(getActivity(), -1004), null);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(3003, new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        if (!TextUtils.isEmpty(content)) {
            msg.description = content;
        }

        // Sent before the thumbnail step, so a thumbnail failure below follows this notice with a
        // second result, -1004, for the same request.
        notifyResult(3003, new ErrorMessage(-1001, ""), null, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction prefix and the scene both follow request.timeline, so the receiver's
        // prefix test agrees with where the message was posted.
        req.transaction = buildTransaction("webpage", request.timeline);
        req.message = msg;
        req.scene = request.timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        if (request.needThumbnail) {
            Bitmap thumb = request.thumbnail;

            if (thumb == null) {
                int thumbSize = ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize();
                if (thumbSize > 128) {
                    thumbSize = 128;
                }
                // If createThumbnail returns null, the request stops here with -1004 and nothing
                // is sent to Weixin.
                thumb = ImageUtils.createThumbnail(null, thumbSize, thumbSize);
                if (thumb == null) {
                    notifyResult(3003, ErrorMessage.fromCode(getActivity(), -1004), null);
                    return;
                }
                // The generated bitmap is kept on the request, so sending the same request again
                // reuses it.
                request.thumbnail = thumb;
            }

            msg.thumbData = ImageUtils.toByteArray(thumb, true);
        }

        api.sendReq(req);
    }

    //==== Shortcut ====================================================================================================

    /**
     * Shortcut request for Weixin
     */
    public static class ShortcutRequest extends BaseRequest {
        /**
         * Do show "App Uninstalled" alert, defaults to `true`.
         */
        public boolean showUninstallToast = true;
        public String uninstallMessage;
    }

    /**
     * After the usual checks, opens the Weixin launcher activity with an explicit intent instead
     * of an SDK request. No start notice or later result is sent, and a failed launch is only
     * logged.
     */
    private void realWebpageAsShortcut(ShortcutRequest request) {
        // title and action are never set, so this request always ends as invalid
        String title = null;
        String action = null;

        if (TextUtils.isEmpty(title)) {
            notifyResult(3004, ErrorMessage.fromCode(getActivity(), -1004), null);
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(3004, new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        try {
            // The action string becomes the intent action, and the explicit component points at
            // LauncherUI inside com.tencent.mm.
            Intent intent = new Intent(action);
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cn);
            // NEW_TASK allows starting from any context; CLEAR_TOP drops activities above
            // LauncherUI if it is already running in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("LauncherUI_From_Biz_Shortcut", true);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            SNSLog.error("关注微信失败");
        }
    }

    //==== App =========================================================================================================

    /**
     * App data request for Weixin
     */
    public static class AppDataRequest extends BaseRequest {
        /**
         * Do show "App Uninstalled" alert, defaults to `true`.
         */
        public boolean showUninstallToast = true;
        public String uninstallMessage;
    }

    /**
     * Sends a WXAppExtendObject that points at a file, with optional extInfo and a thumbnail, to
     * the chat scene. Unlike the image shares, no -1001 start notice is sent first.
     */
    private void realAppData(AppDataRequest request) {
        // path, description and title are never set, so this request always ends as invalid
        String path = null;
        String pic = null;
        String title = null;
        String desc = null;
        String extInfo = null;

        // Requires a non-empty path to an existing file and a non-empty title and description; any
        // miss reports -1004 before the SDK is touched.
        if (TextUtils.isEmpty(path) || !StringHelper.fileExists(path) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(title)) {
            notifyResult(3007, ErrorMessage.fromCode(getActivity(), -1004), null);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(3007, new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        WXAppExtendObject appdata = new WXAppExtendObject();
        appdata.filePath = path;

        // extInfo is optional and is set only when non-empty.
        if (!TextUtils.isEmpty(extInfo)) {
            appdata.extInfo = extInfo;
        }
        int thumbSize = ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize();
        if (thumbSize > 128) {
            thumbSize = 128;
        }
        Bitmap thumbBmp = ImageUtils.createThumbnail(pic, thumbSize, thumbSize);

        WXMediaMessage msg = new WXMediaMessage();
        // The bitmap is handed to the SDK message as is; the edge was capped at 128 px above.
        msg.setThumbImage(thumbBmp);
        msg.title = title;
        msg.description = desc;
        msg.mediaObject = appdata;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("appdata", false);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    //==== Login =======================================================================================================

    public static class LoginRequest extends AuthRequest {
        @Override
        public int getType() {
            return 3008;
        }
    }

    public static class AuthorizeRequest extends AuthRequest {
        @Override
        public int getType() {
            return 3005;
        }
    }

    /**
     * Base type for login and authorize; getType supplies the code used for the not-installed
     * result, and the base value 0 is not used by handleRequest.
     */
    public static class AuthRequest extends BaseRequest {
        public String uninstallMessage;
        public boolean showUninstallToast = true;

        /**
         * Private constructor: the nested subclasses in this file can still call it, but code
         * outside the enclosing class cannot create or directly extend AuthRequest.
         */
        private AuthRequest() {
        }

        public int getType() {
            return 0;
        }
    }

    /**
     * After the availability check, sends a SendAuth request with a fixed state. The resulting
     * code comes back through the receiver's authCode branch, where currentAction decides what
     * happens next. The method is final, so subclasses cannot replace it.
     */
    public final void sendAuthRequest(AuthRequest request) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(request.getType(), new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        PlatformWeixinConfig config = (PlatformWeixinConfig) getPlatformConfig();

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that lets the token obtained later read the sns/userinfo
        // endpoint used by realUserInfo.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * Only creates and registers an SDK instance with the app key; no auth request is sent and the
     * callback is not called.
     */
    @Override
    public void realAuthorize(AuthCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        // do not need callback listener for weixin.

        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());
    }

    //==== User Information ============================================================================================

    public static class UserInfoRequest extends BaseRequest {
        /**
         * Shows a cancelable progress dialog during the network fetch; when false, a null dialog
         * is passed to the listener.
         */
        public boolean showDialog = true;
        /**
         * When cached data was dispatched and this is false, the method stops without fetching
         * fresh data.
         */
        public boolean checkLatestData = true;
        /**
         * When false, the cache and the update interval are both skipped and a fetch always
         * follows.
         */
        public boolean readCache = true;
    }

    /**
     * Needs a stored token and open id, otherwise it reports -1002. It may first send cached
     * profile data, then decides from the stored update time whether to fetch again; if so, it
     * sends a -1001 notice and calls the sns/userinfo endpoint through WeixinAuthListener.
     */
    private void realUserInfo(UserInfoRequest request) {
        // 获取accessToken和openId
        String token = new PrefStore(getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND)
                .getString("token", "");
        // An empty token or open id skips everything and ends with the -1002 at the bottom.
        if (!TextUtils.isEmpty(token)) {
            String openId = new PrefStore(getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND)
                    .getString("open_id", "");
            if (!TextUtils.isEmpty(openId)) {
                if (request.readCache) {
                    String data = new PrefStore(getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND)
                            .getString("user_info", null);

                    // A null result means no cached profile, so no early result is sent and the
                    // interval check decides alone.
                    WeixinUserInfo userInfo = WeixinUserInfoParser.parseUserInfo(data);
                    if (userInfo != null) {
                        // dispatch previous fetched data
                        notifyResult(3006, ErrorMessage.fromCode(getActivity(), 0), null, userInfo);

                        // Stops early only when cached data was actually sent; without a cache,
                        // the interval check still runs.
                        if (!request.checkLatestData) {
                            SNSLog.info("You choose no check data lately");
                            return;
                        }
                    }

                    Activity activity = getActivity();
                    // userInterval is in seconds, so it is scaled by 1000 below. Example: interval
                    // 3600, last update 1,800,000 ms ago: 1,800,000 > 3,600,000 is false, so no
                    // fetch.
                    long userInterval = ((PlatformWeixinConfig) getPlatformConfig()).getUserInterval();
                    PrefStore prefStore = new PrefStore(activity, "com_weixin_sdk_android", Context.MODE_APPEND);
                    // A missing time reads as 0, so elapsed is the whole current clock value and,
                    // for any realistic interval, a fetch follows.
                    long lastUpdateTime = prefStore.sharedPreferences.getLong("USERINFO_UPDATE_TIME", 0L);
                    long elapsed = System.currentTimeMillis() - lastUpdateTime;
                    boolean needUpdate;
                    if (elapsed < 0L) {
                        // the stored time lies in the future: reset it and refresh
                        SharedPreferences.Editor editor = prefStore.edit();
                        long currentTimeMillis = System.currentTimeMillis();
                        PrefStore.Editor storeEditor = (PrefStore.Editor) editor;
                        storeEditor.putLong("USERINFO_UPDATE_TIME", currentTimeMillis);
                        storeEditor.commit();
                        needUpdate = true;
                    } else {
                        // Exactly the interval (elapsed equal to userInterval * 1000) does not
                        // count as due; only longer gaps trigger a fetch.
                        needUpdate = elapsed > userInterval * 1000L;
                    }
                    if (!needUpdate) {
                        SNSLog.info("No need to update UserInfo");
                        return;
                    }
                }

                // The dialog is passed to WeixinAuthListener with the request, so the listener
                // gets both the dialog and the request flags.
                Dialog dialog = null;
                if (request.showDialog) {
                    dialog = ProgressDialogHelper.createProgressDialog(getActivity(),
                            getActivity().getString(R.string.share_processing), true);
                    dialog.show();
                }

                // for updating notice only
                notifyResult(3006, new ErrorMessage(-1001, ""), null);

                // Token and open id are read again from the store right before the query is built.
                token = new PrefStore(getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND)
                        .getString("token", "");

                openId = new PrefStore(getActivity(), "com_weixin_sdk_android", Context.MODE_APPEND)
                        .getString("open_id", "");

                // The query carries access_token and openid; the listener receives this handler,
                // the dialog or null, and the request.
                WeixinAuthListener listener = new WeixinAuthListener(this, dialog, request);
                HashMap map = StringHelper.mapOfTwoPairs("access_token", token, "openid", openId);
                HttpParams params = new HttpParams("https://api.weixin.qq.com/sns/userinfo", map);

                RequestDispatcher.getInstance().execute(listener, params);
                return;
            }
        }
        // The same -1002 that toErrorResult returns for 42001 and 42005, so callers see one code
        // for any token problem.
        notifyResult(3006, ErrorMessage.fromCode(getActivity(), -1002), null);
    }

    //==== Message =====================================================================================================

    public static class TextRequest extends BaseRequest {
        public boolean showUninstallToast = true;
        public String uninstallMessage;
        public String title;
    }

    /**
     * After the availability check, sends a text object to chat with a -1001 start notice first;
     * the result arrives through the receiver under 3012.
     */
    private void realText(TextRequest request) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());

        if (!isWeixinAvailable(api)) {
            if (TextUtils.isEmpty(request.uninstallMessage)) {
                request.uninstallMessage = getActivity().getString(R.string.share_uninstalled_weixin);
            }
            if (request.showUninstallToast) {
                Toast.makeText(getActivity(), request.uninstallMessage, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(3012, new ErrorMessage(-1006, request.uninstallMessage), null);
            }
            return;
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = null;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = null;
        // The default title, app_name plus time, is only written back into the request here.
        if (TextUtils.isEmpty(request.title)) {
            String appTitle = PlatformPackages.getMetaData(getActivity(), "app_name");
            request.title = appTitle + System.currentTimeMillis();
        }

        // Sent before sendReq, so listeners see the start notice even if Weixin then reports an
        // error.
        notifyResult(3012, new ErrorMessage(-1001, ""), null, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text", false);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Turns a Weixin API error code into an ErrorMessage with localized text: 0 becomes success,
     * 42001 and 42005 become -1002, each listed code gets its own string, and any other code gets
     * the unknown-error string. For example, 99999 gives that string followed by "(99999)", with
     * code 99999.
     */
    public ErrorMessage toErrorResult(int errCode) {
        int resId;
        switch (errCode) {
            case -1:
                resId = R.string.weixin_error_1;
                break;
            case 0:
                return ErrorMessage.fromCode(getActivity(), 0);
            case 40001:
                resId = R.string.weixin_error_3;
                break;
            case 40002:
                resId = R.string.weixin_error_4;
                break;
            case 40003:
                resId = R.string.weixin_error_5;
                break;
            case 40013:
                resId = R.string.weixin_error_6;
                break;
            case 40029:
                resId = R.string.weixin_error_21;
                break;
            case 42001:
            case 42005:
                return ErrorMessage.fromCode(getActivity(), -1002);
            case 41001:
                resId = R.string.weixin_error_7;
                break;
            case 41002:
                resId = R.string.weixin_error_8;
                break;
            case 41003:
                resId = R.string.weixin_error_9;
                break;
            case 41004:
                resId = R.string.weixin_error_10;
                break;
            case 41005:
                resId = R.string.weixin_error_11;
                break;
            case 41006:
                resId = R.string.weixin_error_12;
                break;
            case 43001:
                resId = R.string.weixin_error_15;
                break;
            case 43002:
                resId = R.string.weixin_error_16;
                break;
            case 43003:
                resId = R.string.weixin_error_17;
                break;
            case 48001:
                resId = R.string.weixin_error_18;
                break;
            case 50001:
                resId = R.string.weixin_error_19;
                break;
            case 50002:
                resId = R.string.weixin_error_20;
                break;
            default:
                resId = R.string.share_error_unknow;
                break;
        }

        String message = getActivity().getString(resId);
        // Only the fallback gets the numeric code appended, so unlisted codes can still be told
        // apart in the message.
        if (resId == R.string.share_error_unknow) {
            message = message + "(" + errCode + ")";
        }

        // The result keeps the original API code, not a -100x code, for every mapped case except
        // 0, 42001 and 42005.
        return new ErrorMessage(errCode, message);
    }

    /**
     * Two scenes, each with a scheme and a prefix derived from it; WXLINE marks timeline
     * transactions and WXFRIEND marks chat ones.
     */
    public enum Scene {
        WXLINE("line"),
        WXFRIEND("friend");

        public String scheme;
        public String uriPrefix;

        Scene(String scheme) {
            this.scheme = scheme;
            // The prefix is the scheme joined with an underscore, computed once per constant when
            // the enum loads.
            this.uriPrefix = StringHelper.concatTwo(this.scheme, "_");
        }

        /**
         * Null or empty returns false; otherwise the result is a startsWith test on the WXLINE
         * prefix, so a WXFRIEND prefix or no prefix both count as chat.
         */
        public static boolean isTimeLineScene(String transation) {
            if (!TextUtils.isEmpty(transation)) {
                SNSLog.debug(StringHelper.concatThreeToBuilder("isTimeLineScene:", transation, " ").append(transation.startsWith(Scene.WXLINE.uriPrefix)).toString());
                return transation.startsWith(Scene.WXLINE.uriPrefix);
            } else {
                return false;
            }
        }

        /**
         * Puts this scene's prefix in front of the transaction; buildTransaction uses it, and
         * isTimeLineScene reads the prefix back.
         */
        public String wrap(String transation) {
            return StringHelper.appendTwoStringsResult(new StringBuilder(), this.uriPrefix, transation);
        }
    }
}
