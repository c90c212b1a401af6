/*
 * Implements the PushMarker cleanup hook for a PushControl service. For type 2 it first empties
 * the in-memory and persisted light-push queues. For every type it then replaces the wake list
 * with WakeBean.clearExceptionTask's result and records that type as no-wake in PushConfig.
 */
package app.push.core;

import android.util.Pair;

import app.log.LogHelper;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.WakeBean;

import java.util.List;

public class LightPushCallback implements PushMarker {
    public final PushControl service;

    public LightPushCallback(PushControl service) {
        this.service = service;
    }

    @Override
    public void clearTasks(int type) {
        // Type 2 is the value LightPushManager passes after a failed light-push launch.
        if (type == 2) {
            List<Pair<PushInfo, PushChannel>> cache = service.getLightPushHandler().lightPushCache;
            if (cache != null) {
                cache.clear();
            }

            PushConfig.getInstance().clearLightPushCache();
            LogHelper logger = PushCoreHelper.getLogger();
            logger.debugWithThrowable(logger.tag, "lightPusher clear all.", null);
        }

        {
            // This block runs for every type, including 2.
            WakeManager handler = service.getChannelHandler();
            List<WakeBean> wakeBeans = handler.wakeBeans;
            if (wakeBeans != null) {
                handler.wakeBeans = WakeBean.clearExceptionTask(wakeBeans, type);
            }

            PushConfig.getInstance().setNoWake(type);
        }
    }
}
