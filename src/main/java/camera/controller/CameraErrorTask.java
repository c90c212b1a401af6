package camera.controller;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * Posted on the main thread: tells the controller's errorListeners that of a camera error.
 */
public class CameraErrorTask implements Runnable {
    public final CameraControllerBase controller;
    public final MTCamera.CameraError error;

    public CameraErrorTask(CameraControllerBase controller, MTCamera.CameraError error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.errorListeners.size(); i++) {
            controller.errorListeners.get(i).onCameraError(error);
        }
    }
}
