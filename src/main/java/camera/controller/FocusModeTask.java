package camera.controller;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * Posted on the main thread: tells the controller's stateListeners that the focus mode was applied.
 */
public class FocusModeTask implements Runnable {
    public final CameraControllerBase controller;
    public final MTCamera.FocusMode focusMode;

    public FocusModeTask(CameraControllerBase controller, MTCamera.FocusMode focusMode) {
        this.controller = controller;
        this.focusMode = focusMode;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onFocusModeChanged(focusMode);
        }
    }
}
