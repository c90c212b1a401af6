/*
 * Shows a given message on the activity, through showMessage in full-screen scenes and as a toast
 * in every other scene.
 */
package account.login;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.common.enums.SceneType;

public final class ShowLoginMessageTask implements Runnable {
    public final SceneType sceneType;
    public final BaseAccountSdkActivity activity;
    public final String message;

    public ShowLoginMessageTask(SceneType sceneType, BaseAccountSdkActivity activity, String message) {
        this.sceneType = sceneType;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (sceneType == SceneType.FULL_SCREEN) {
            activity.showMessage(message);
        } else {
            activity.showToast(message, 0);
        }
    }
}
