package camera.controller;

/**
 * Posted on the main thread: tells the controller's stateListeners that the preview has stopped.
 */
public class PostStopPreviewTask implements Runnable {
    public final CameraControllerBase controller;

    public PostStopPreviewTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onPreviewStopped(controller);
        }
    }
}
