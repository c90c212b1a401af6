/*
 * Supplies camera settings to the camera library. The static facing value picks the lens, flash
 * stays off, and the preview is full screen. Preview and picture sizes are each chosen by a
 * PreviewSizeSelector holding a 16:9 ratio filter and a 720 by 1280 resolution filter, with 1280
 * by 720 passed as the default size.
 */
package app.camera.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;

import camera.container.PreviewSizeSelector;

import java.util.List;

public class CameraConfig extends MTCamera.ParameterProvider {
    // 1 为后置摄像头，其它值为前置摄像头
    public static int facing = 1;

    /**
     * The constructor overwrites the static field, so the newest instance decides the lens for
     * every instance.
     */
    public CameraConfig(int f) {
        facing = f;
    }

    @Override
    public MTCamera.Facing getFacing(boolean front, boolean back) {
        // The front and back arguments are ignored and only facing decides; for example, 0 and 2
        // both give FRONT.
        if (facing == 1) {
            return MTCamera.Facing.BACK;
        } else {
            return MTCamera.Facing.FRONT;
        }
    }

    @Override
    public MTCamera.FlashMode getFlashMode(@NonNull MTCamera.CameraDevice camera) {
        return MTCamera.FlashMode.OFF;
    }

    @Override
    public MTCamera.PreviewSize getPreviewSize(@NonNull MTCamera.CameraDevice camera) {
        MTCamera.PreviewSize previewSize;
        // 可供选择的不同分辨率
        List<MTCamera.PreviewSize> previewSizes = ((CameraInfoImpl) camera).supportedPictureSizes;
        PreviewSizeSelector sizeFilter = new PreviewSizeSelector();
        // Casting before dividing gives about 1.778 instead of the integer 1.
        float ratio = (float) 16 / 9;//期望的分辨比例
        PreviewSizeSelector.AspectRatioFilter aspectRatioFilter = new PreviewSizeSelector.AspectRatioFilter(ratio);
        sizeFilter.filters.add(aspectRatioFilter);
        int expectWidth = 720, expectHeight = 1280;//期望的分辨尺寸
        // This preview filter gets flag 0, while getPictureSize passes 1; otherwise the two
        // selectors are built the same way.
        int flag = 0;
        PreviewSizeSelector.ResolutionFilter resolutionFilter = new PreviewSizeSelector.ResolutionFilter(expectWidth, expectHeight, flag);
        sizeFilter.filters.add(resolutionFilter);
        // Filters are added ratio first, then resolution; selectSize receives them with the
        // argument 100 and a 1280 by 720 size.
        previewSize = sizeFilter.selectSize(previewSizes, 100, new MTCamera.PreviewSize(1280, 720));
        return previewSize;
    }

    @Override
public MTCamera.PreviewParams adjustParams(@NonNull final MTCamera.PreviewParams params) {
    // 预览用全屏比例
        params.aspectRatio = MTCamera.AspectRatio.FULL_SCREEN;
    return params;
}

    @Override
    public MTCamera.PictureSize getPictureSize(@NonNull MTCamera.CameraDevice camera, @Nullable MTCamera.PreviewSize previewSize) {
        MTCamera.PictureSize pictureSize;
        List<MTCamera.PictureSize> pictureSizes = ((CameraInfoImpl) camera).supportedPreviewSizes;
        PreviewSizeSelector sizeFilter = new PreviewSizeSelector();
        // Same 16:9 ratio as the preview, about 1.778 as a float.
        float ratio = (float) 16 / 9;//期望的分辨比例
        PreviewSizeSelector.AspectRatioFilter aspectRatioFilter = new PreviewSizeSelector.AspectRatioFilter(ratio);
        sizeFilter.filters.add(aspectRatioFilter);
        int expectWidth = 720, expectHeight = 1280;//期望的分辨尺寸
        // Flag 1 is the only setting that differs from the preview selector.
        int flag = 1;
        PreviewSizeSelector.ResolutionFilter resolutionFilter = new PreviewSizeSelector.ResolutionFilter(expectWidth, expectHeight, flag);
        sizeFilter.filters.add(resolutionFilter);
        // A 1280 by 720 PictureSize is passed as the default argument, matching the preview
        // selector's default.
        pictureSize = sizeFilter.selectSize(pictureSizes, 100, new MTCamera.PictureSize(1280, 720));
        return pictureSize;
    }

}
