package camera.controller;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * Posted on the main thread: tells the controller's jpegListeners that the JPEG picture was taken.
 */
public class JpegTakenTask implements Runnable {
    public final CameraControllerBase controller;
    public final MTCamera.PictureInfo pictureInfo;

    public JpegTakenTask(CameraControllerBase controller, MTCamera.PictureInfo pictureInfo) {
        this.controller = controller;
        this.pictureInfo = pictureInfo;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.jpegListeners.size(); i++) {
            controller.jpegListeners.get(i).onPictureTaken(pictureInfo);
        }
    }
}
