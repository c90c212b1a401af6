/*
 * Handles the intent this activity was started with: it forwards the payload from the extras to
 * PushCoreHelper under OPPO channel 8, then finishes inside onCreate, so it never stays on screen.
 */
package com.renvozo.library.bradeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.LogHelper;
import app.push.core.PushCoreHelper;

public class OPPOClickedActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper logger = PushCoreHelper.getLogger();
        logger.info(logger.tag, "OPPOClickedActivity onCreate then finish.");
        handleIntent(getIntent());
        finish();
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String payload = bundle.getString("payload");
            if (!TextUtils.isEmpty(payload)) {
                PushCoreHelper.getLogger().debug("Manu click handleIntent--> OPPO payload=" + payload);
            }
            // Runs whenever extras exist, even when the payload is empty. The whole bundle goes
            // along, with both flags true as in the vivo click path.
            PushCoreHelper.sendPayloadNotification(getApplicationContext(), payload, PushChannel8.CHANNEL_ID, true, true, bundle);
        }
    }
}
