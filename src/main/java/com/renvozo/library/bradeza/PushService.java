/*
 * Extends the heytap PushService to log OPPO command and app messages after the base class has
 * handled them. Each handler first calls super, so the library's own processing is kept. It then
 * applies PushCoreHelper's log configuration for the context before writing the log line.
 */
package com.renvozo.library.bradeza;

import android.content.Context;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;
import app.util.StringHelper;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.AppMessage;

public class PushService extends com.heytap.mcssdk.PushService {

    @Override
    public void processMessage(Context context, CommandMessage callBackResultService) {
        super.processMessage(context, callBackResultService);
        PushCoreHelper.applyLogConfig(context.getApplicationContext());
        // The logged type is always the fixed number 4105 and params is always the text "null",
        // whatever command arrives.
        PushCoreHelper.getLogger().debug(new StringBuilder("processMsg[cmd] ").append(callBackResultService.getCommand()).append(" type=").append(4105).append(" respCode=").append(callBackResultService.getResponseCode()).append(" content=").append(callBackResultService.getContent()).append(" params=").append((String) null).toString());
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        String payload = appMessage.getContent();
        String param = appMessage.getRule();
        PushCoreHelper.applyLogConfig(context);
        LogHelper logger = PushCoreHelper.getLogger();
        StringHelper.logBuilderCallback(new StringBuilder("processMsg[app] ").append(appMessage.toString()).append(" content=").append(payload).append(" ruel="), param, logger);
    }
}
