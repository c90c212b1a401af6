package camera.controller;

/**
 * Posted on the main thread: tells the controller's jpegListeners that the capture failed.
 */
public class TakePictureFailedTask implements Runnable {
    public final CameraControllerBase controller;

    public TakePictureFailedTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.jpegListeners.size(); i++) {
            controller.jpegListeners.get(i).onTakePictureFailed();
        }
    }
}
