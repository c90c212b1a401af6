package camera.controller;

/**
 * Posted on the main thread: tells the controller's jpegListeners that a capture starts.
 */
public class BeforeTakePictureTask implements Runnable {
    public final CameraControllerBase controller;

    public BeforeTakePictureTask(CameraControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.jpegListeners.size(); i++) {
            controller.jpegListeners.get(i).onTakePictureStarted();
        }
    }
}
