package camera.controller;

import com.renvozo.library.account.camera.library.MTCamera;

/**
 * Posted on the main thread: tells the controller's stateListeners that the preview size was applied.
 */
public class PreviewSizeTask implements Runnable {
    public final CameraControllerBase controller;
    public final MTCamera.PictureSize previewSize;

    public PreviewSizeTask(CameraControllerBase controller, MTCamera.PictureSize previewSize) {
        this.controller = controller;
        this.previewSize = previewSize;
    }

    @Override
    public void run() {
        for (int i = 0; i < controller.stateListeners.size(); i++) {
            controller.stateListeners.get(i).onPreviewSizeChanged(previewSize);
        }
    }
}
