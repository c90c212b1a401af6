package camera.controller;

/**
 * Posted on the main thread: tells the controller's stateListeners that the preview is about to start.
 */
public class PreviewStartTask implements Runnable {
    public final CameraControllerBase controller;

    public PreviewStartTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onPreviewStarting(controller);
        }
    }
}
