package camera.controller;

/**
 * Posted on the main thread: tells the controller's shutterListeners that the shutter fired.
 */
public class ShutterEventTask implements Runnable {
    public final CameraControllerBase controller;

    public ShutterEventTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.shutterListeners.size(); i++) {
            controller.shutterListeners.get(i).onShutter();
        }
    }
}
