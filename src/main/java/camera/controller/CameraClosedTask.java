package camera.controller;

/**
 * Posted on the main thread: tells the controller's stateListeners that the camera is closed.
 */
public class CameraClosedTask implements Runnable {
    public final CameraControllerBase controller;

    public CameraClosedTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onCameraClosed(controller);
        }
    }
}
