/* Stand-in for the face-tools SDK's activity-result hook (app.common.activity.result), which no registry serves. Written from its one call site. */
package app.common.activity.result;

import android.content.Intent;

/**
 * BaseVMActivity hands every activity result to the SDK here. The face-tools screens that would wait for such a
 * result are not part of this build, so no result has anyone to go to.
 */
public final class FaceToolsUtils {

    private FaceToolsUtils() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
