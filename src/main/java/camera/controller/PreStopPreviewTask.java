package camera.controller;

/**
 * Posted on the main thread: tells the controller's stateListeners that the preview is about to stop.
 */
public class PreStopPreviewTask implements Runnable {
    public final CameraControllerBase controller;

    public PreStopPreviewTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onPreviewPaused();
        }
    }
}
