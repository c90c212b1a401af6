package com.renvozo.library.bradeza;

import android.content.Context;

import app.log.LogHelper;
import app.push.core.PushUtils;
import app.util2.StringHelper;
import i.n.a.g.b;

/**
 * The superclass handling runs first. Each override then initialises PushUtils with a context
 * before logging, because this can run before the app has done so.
 */
public class PushService extends com.heytap.mcssdk.PushService {

    @Override
    public void processMessage(Context context, b callBackResultService) {
        super.processMessage(context, callBackResultService);
        PushUtils.initContext(context.getApplicationContext());
        // The type is logged as the fixed value 4105, and params is always logged as null.
        PushUtils.getLogger().log(new StringBuilder("processMsg[cmd] ").append(callBackResultService.d).append(" type=").append(4105).append(" respCode=").append(callBackResultService.f).append(" content=").append(callBackResultService.e).append(" params=").append((String) null).toString());
    }

    @Override
    public void processMessage(Context context, i.n.a.g.a appMessage) {
        super.processMessage(context, appMessage);
        String payload = appMessage.e;
        String param = appMessage.j;
        // Must come before getLogger so the logger is available when the service starts on its
        // own.
        PushUtils.initContext(context);
        LogHelper logger = PushUtils.getLogger();
        StringHelper.logBuilderCallback(new StringBuilder("processMsg[app] ").append(appMessage.toString()).append(" content=").append(payload).append(" ruel="), param, logger);
    }
}
