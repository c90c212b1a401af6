/*
 * Container item that adds a full-size SurfaceView to the camera layout once the layout is created
 * and registers itself for that surface's callbacks. Surface creation and destruction go straight
 * to camera, and size changes are ignored.
 */
package lib.base.common.account.camera.core.component;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.renvozo.library.account.camera.library.MTCameraLayout;

import camera.container.CameraContainer;
import camera.container.ContainerItem;

/**
 * Puts the preview SurfaceView into the camera layout and tells the camera when its surface is
 * created and destroyed.
 */
public class PreviewComponent extends ContainerItem implements SurfaceHolder.Callback {
    public SurfaceView surfaceView;

    @Override
    public void onLayoutCreated(CameraContainer host, MTCameraLayout cameraLayout, Bundle savedInstanceState) {
        // The null check stops a repeated onLayoutCreated from adding a second surface; with a
        // null layout no surface is made.
        if (surfaceView == null && cameraLayout != null) {
            surfaceView = new SurfaceView(cameraLayout.getContext());
            surfaceView.getHolder().addCallback(this);
            // Index 0 puts the surface behind every child the layout already holds, and
            // MATCH_PARENT makes it fill the layout.
            cameraLayout.addView(surfaceView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.surfaceDestroyed(holder);
    }
}
