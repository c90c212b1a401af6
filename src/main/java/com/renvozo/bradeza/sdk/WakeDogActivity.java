/*
 * Short-lived activity that initializes the push core if needed, acts on its launch intent and
 * then finishes at once. An intent with action action.send.light.push hands its payload and
 * channel id to the light push handler for display; any other intent passes a source string to
 * requestWake on the channel handler.
 */
package com.renvozo.bradeza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.renvozo.bradeza.sdk.info.PushChannel;

import app.log.LogHelper;
import app.push.core.LightPushManager;
import app.push.core.PushControl;
import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;

public class WakeDogActivity extends Activity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init runs only when no context is set yet, and the second check finishes the activity
        // when init still left the context null.
        if (PushEnvironment.appContext == null) {
            PushControl.init(getApplicationContext());
        }

        if (PushEnvironment.appContext == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "WakeDogActivity return, initContext failed.", null);
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        if ("action.send.light.push".equalsIgnoreCase(intent.getAction())) {
            String payload = intent.getStringExtra("payload");
            int channelId = intent.getIntExtra("channelId", 0);
            PushCoreHelper.getLogger().debug("WakeDogActivity finish. channelId=" + channelId + " payload=" + payload);

            // Nothing is queued unless the payload is non-empty and the channel id is valid; a
            // missing channelId extra reads as 0.
            if (!TextUtils.isEmpty(payload) && PushChannel.isValid(channelId)) {
                LightPushManager lightPushManager = PushControl.getInstance().getLightPushHandler();
                if (MeituPush.getTokenInfo() == null) {
                    LogHelper logger = PushCoreHelper.getLogger();
                    logger.errorWithThrowable(logger.tag, "notifyShowLightPush deviceToken is null", null);
                } else {
                    // 交给轻推送处理线程展示
                    Message message = Message.obtain();
                    // Message 12 carries the raw payload in obj and the channel id in arg1, for
                    // the light push handler thread.
                    message.what = 12;
                    message.obj = payload;
                    message.arg1 = channelId;
                    lightPushManager.handler.sendMessage(message);
                }
            }
        } else {
            // The source comes from the source extra, with from as the fallback; when both are
            // empty, no wake is requested.
            String src = intent.getStringExtra("source");
            if (TextUtils.isEmpty(src)) {
                src = intent.getStringExtra("from");
            }

            if (!TextUtils.isEmpty(src)) {
                PushControl.getInstance().getChannelHandler().requestWake(src);
            }

            PushCoreHelper.getLogger().debug("WakeDogActivity finish. src=" + src);
        }

        // Every path that gets past the early checks ends here, so the activity does not stay on
        // screen.
        finish();
    }
}
