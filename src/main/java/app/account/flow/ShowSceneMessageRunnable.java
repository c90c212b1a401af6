package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.common.enums.SceneType;

public final class ShowSceneMessageRunnable implements Runnable
{
    public final SceneType sceneType;
    public final BaseAccountSdkActivity activity;
    public final String message;
    
    public ShowSceneMessageRunnable(final SceneType sceneType, final BaseAccountSdkActivity activity, final String message) {
        this.sceneType = sceneType;
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public void run() {
        // Half-screen scenes route the message to showToast with a second argument of 0. All other scenes
        // use showMessage.
        if (sceneType == SceneType.HALF_SCREEN) {
            activity.showToast(message, 0);
        }
        else {
            activity.showMessage(message);
        }
    }
}
