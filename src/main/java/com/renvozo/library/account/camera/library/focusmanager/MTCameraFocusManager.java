/*
 * Works as a ContainerItem that gets lifecycle calls from the camera container. When the layout is
 * created it keeps the camera layout and finds and hides the focus view. On the first frame it
 * sets one centred area as the focus area, the metering area or both, as autoFocusAction says, and
 * shows the view centred. When the camera stops it hides the view again.
 */
package com.renvozo.library.account.camera.library.focusmanager;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.MTCameraLayout;

import camera.container.CameraContainer;
import camera.container.ContainerItem;

import java.util.Collections;
import java.util.List;

/**
 * Focuses the camera on the centre of the preview once the first frame is shown, when automatic
 * focus is enabled, and shows the focus view there while it does.
 */
public class MTCameraFocusManager extends ContainerItem {

    /**
     * Picks which of the two area lists passed to setFocusAreas gets the area; the other list is
     * passed as null.
     */
    public enum Action {
        FOCUS_ONLY,
        METERING_ONLY,
        FOCUS_AND_METERING
    }

    public static class Builder {
        /** Size of the focus area on screen, in pixels. */
        public final int focusWidth;
        public final int focusHeight;
        @IdRes
        public int focusViewId;
        public Action touchFocusAction = Action.FOCUS_ONLY;
        public boolean touchFocusEnabled;
        public Action autoFocusAction = Action.FOCUS_AND_METERING;
        public boolean autoFocusEnabled = true;

        public Builder(int focusWidth, int focusHeight) {
            this.focusWidth = focusWidth;
            this.focusHeight = focusHeight;
        }
    }

    public final Builder config;
    @Nullable
    public View focusView;
    @Nullable
    public MTCameraLayout cameraLayout;

    public MTCameraFocusManager(Builder config, @Nullable View focusView) {
        this.config = config;
        this.focusView = focusView;
    }

    @Override
    public void onLayoutCreated(CameraContainer host, MTCameraLayout cameraLayout, Bundle savedInstanceState) {
        this.cameraLayout = cameraLayout;
        if (focusView == null) {
            // The id is looked up only when no view was passed to the constructor. If the lookup
            // gives null, the manager runs without a view.
            focusView = host.findViewById2(config.focusViewId);
        }
        if (focusView != null) {
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFirstFrameAvailable() {
        MTCameraLayout layout = cameraLayout;
        // A zero width or height would divide by zero below, so focusing is skipped until the
        // layout has a size.
        if (!config.autoFocusEnabled || layout == null || camera == null
                || layout.getWidth() == 0 || layout.getHeight() == 0) {
            return;
        }
        // Camera areas run from -1000 to 1000 across the preview.
        int halfWidth = Math.max(1, config.focusWidth * 1000 / layout.getWidth());
        int halfHeight = Math.max(1, config.focusHeight * 1000 / layout.getHeight());
        // The area is centred at 0,0, the middle of the preview, with weight 1000.
        List<MTCamera.FocusArea> areas = Collections.singletonList(new MTCamera.FocusArea(1000,
                new Rect(-halfWidth, -halfHeight, halfWidth, halfHeight)));
        Action action = config.autoFocusAction;
        camera.setFocusAreas(action == Action.METERING_ONLY ? null : areas,
                action == Action.FOCUS_ONLY ? null : areas);
        if (focusView != null) {
            focusView.setX(layout.getWidth() / 2f - focusView.getWidth() / 2f);
            focusView.setY(layout.getHeight() / 2f - focusView.getHeight() / 2f);
            focusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraStopped() {
        if (focusView != null) {
            focusView.setVisibility(View.INVISIBLE);
        }
    }
}
