package camera.controller;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * Posted on the main thread: tells the controller's stateListeners that the picture size was applied.
 */
public class PictureSizeTask implements Runnable {
    public final CameraControllerBase controller;
    public final MTCamera.PreviewSize pictureSize;

    public PictureSizeTask(CameraControllerBase controller, MTCamera.PreviewSize pictureSize) {
        this.controller = controller;
        this.pictureSize = pictureSize;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onPictureSizeChanged(pictureSize);
        }
    }
}
