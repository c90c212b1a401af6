package camera.controller;

/**
 * Posted on the main thread: tells the controller's focusListeners that a focus run has started.
 */
public class AutoFocusStartTask implements Runnable {
    public final CameraControllerBase controller;

    public AutoFocusStartTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.focusListeners.size(); i++) {
            controller.focusListeners.get(i).onAutoFocusStart();
        }
    }
}
