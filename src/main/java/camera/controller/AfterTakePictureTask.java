package camera.controller;

/**
 * Posted on the main thread: tells the controller's jpegListeners that the capture is over.
 */
public class AfterTakePictureTask implements Runnable {
    public final CameraControllerBase controller;

    public AfterTakePictureTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.jpegListeners.size(); i++) {
            controller.jpegListeners.get(i).onTakePictureFinished();
        }
    }
}
