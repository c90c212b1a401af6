package camera.controller;

/**
 * Posted on the main thread: tells the controller's stateListeners that the preview has started.
 */
public class PreviewStartedTask implements Runnable {
    public final CameraControllerBase controller;

    public PreviewStartedTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onPreviewStarted(controller);
        }
    }
}
