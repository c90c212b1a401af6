package camera.controller;

/**
 * Posted on the main thread: tells the controller's focusListeners that the focus run succeeded.
 */
public class AutoFocusSuccessTask implements Runnable {
    public final CameraControllerBase controller;

    public AutoFocusSuccessTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.focusListeners.size(); i++) {
            controller.focusListeners.get(i).onAutoFocusSuccess();
        }
    }
}
