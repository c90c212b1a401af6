package camera.controller;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * Posted on the main thread: tells the controller's stateListeners that the camera could not be opened.
 */
public class OpenErrorTask implements Runnable {
    public final CameraControllerBase controller;
    public final MTCamera.CameraError error;

    public OpenErrorTask(CameraControllerBase controller, MTCamera.CameraError error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onCameraOpenFailed(controller, error);
        }
    }
}
