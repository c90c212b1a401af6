/* Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does off an OPPO device (push not supported). */
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;

/** The service the push service delivers messages to; nothing is delivered here. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage commandMessage) {
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }
}
