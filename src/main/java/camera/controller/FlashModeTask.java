package camera.controller;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * Posted on the main thread: tells the controller's stateListeners that the flash mode was applied.
 */
public class FlashModeTask implements Runnable {
    public final CameraControllerBase controller;
    public final MTCamera.FlashMode flashMode;

    public FlashModeTask(CameraControllerBase controller, MTCamera.FlashMode flashMode) {
        this.controller = controller;
        this.flashMode = flashMode;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onFlashModeChanged(flashMode);
        }
    }
}
