/*
 * Reports whether the app context is in the GDPR region according to the GDPRManager library,
 * answering true whenever that call throws, for example when the library is absent at runtime.
 */
package bradeza.core;

import android.content.Context;

import app.log.LogHelper;
import com.renvozo.library.gdprsdk.GDPRManager;
import app.push.core.PushCoreHelper;

public class GdprChecker {
    public static boolean isInGdpr(Context context) {
        // Treated as inside the GDPR region when the check cannot be made
        boolean fallback = true;
        try {
            return GDPRManager.isInGdpr(context.getApplicationContext());
        } catch (Throwable e) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "isInGDPR() throw Exception. Maybe miss Apm", null);
            return fallback;
        }
    }
}
