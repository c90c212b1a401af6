/*
 * Receives Meizu push SDK callbacks. The registration status, pass-through messages and
 * notification clicks are forwarded to PushCoreHelper under channel 7, and the other callbacks
 * only log or do nothing. The notification icon is found at run time through reflection.
 */
package com.renvozo.library.bradeza.meizu;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.lang.reflect.Field;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;

public class MeizuPushReceiver extends MzPushMessageReceiver{
    /**
     * Passed as the channel argument on every PushCoreHelper call made by this receiver.
     */
    public static final int CHANNEL_ID = 7;

    /**
     * Looks up the class by name at run time and reads its public static smallIcon field. Any
     * failure returns 0 after logging: a missing class or field, a null value failing to unbox, or
     * a non-Integer value failing the cast.
     */
    public static int getSmallIcon() {
        int smallIcon = 0;
        try {
            Class<?> mtPushClass = Class.forName("com.renvozo.bradeza.sdk.MeituPush");
            Field field = mtPushClass.getField("smallIcon");
            smallIcon = (Integer) field.get(null);
        } catch (Exception e) {
            LogHelper logger = PushCoreHelper.getLogger();
            String tag = logger.tag;
            // The logger's own tag is passed as both the tag and the message argument.
            logger.errorWithThrowable(tag, tag, e);
            smallIcon = 0;
        }
        return smallIcon;
    }

    @Override
    public void onRegister(Context context, String pushId) {
        PushCoreHelper.getLogger().debug("MeiZu onRegister pushId=" + pushId);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        PushCoreHelper.getLogger().debug("MeiZu onUnregister " + b);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        String pushId = registerStatus.getPushId();
        PushCoreHelper.getLogger().debug("MeiZuPush onRegisterStatus message " + registerStatus.getMessage()
                + " code " + registerStatus.getCode() + " token " + pushId + " expireTime " + registerStatus.getExpireTime());

        // Forwards the push ID whatever the status code is, because no code check comes before
        // this call.
        PushCoreHelper.sendRegisterToken(context, pushId, CHANNEL_ID);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        PushCoreHelper.getLogger().debug("MeiZuPush onUnregisterStatus : " + unRegisterStatus.getCode());
    }


    @Override
    public void onMessage(Context context, String payload, String s1) {
        PushCoreHelper.getLogger().debug("MeiZu PassThrough payload " + payload);
        // The raw payload string is passed twice, as the content and as the last argument.
        // onNotificationClicked instead passes true for the first flag and the whole message
        // object.
        PushCoreHelper.sendPayloadNotification(context, payload, CHANNEL_ID, false, true, payload);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // If the reflective lookup fails, this sets the status bar icon to 0.
        pushNotificationBuilder.setStatusBarIcon(getSmallIcon());
    }


    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        PushCoreHelper.getLogger().debug("MeiZu onNotificationClicked title="
                + mzPushMessage.getTitle() + " content=" + mzPushMessage.getContent()
                + " type=" + mzPushMessage.getPushType());
        // Only the self-defined content string is forwarded as the payload. The title and content
        // are only logged.
        PushCoreHelper.sendPayloadNotification(context, mzPushMessage.getSelfDefineContentString(), CHANNEL_ID, true, true, mzPushMessage);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage){
        // An arriving notification is only logged; it reaches PushCoreHelper only through
        // onNotificationClicked.
        PushCoreHelper.getLogger().debug("MeiZu onNotificationArrived title="
                + mzPushMessage.getTitle() + " content=" + mzPushMessage.getContent()
                + " type=" + mzPushMessage.getPushType());
    }

    /**
     * 魅族 push 功能开启关闭的回调
     * @param context
     * @param pushSwitchStatus 开关状态
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Only logs the switch status; nothing is forwarded.
        PushCoreHelper.getLogger().debug("MeiZuPush onPushStatus  message " + pushSwitchStatus.getMessage()
                + "  code " + pushSwitchStatus.getCode());
    }
}
