package camera.controller;

/**
 * Posted on the main thread: tells the controller's stateListeners that surface and preview size are set, so the preview can start.
 */
public class PostPreparedTask implements Runnable {
    public final CameraControllerBase controller;

    public PostPreparedTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onCameraPrepared(controller);
        }
    }
}
