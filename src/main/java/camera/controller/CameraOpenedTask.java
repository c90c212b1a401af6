package camera.controller;

import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;

/**
 * Posted on the main thread: tells the controller's stateListeners that the camera is open.
 */
public class CameraOpenedTask implements Runnable {
    public final CameraControllerBase controller;
    public final CameraInfoImpl info;

    public CameraOpenedTask(CameraControllerBase controller, CameraInfoImpl info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onCameraOpened(controller, info);
        }
    }
}
