package lib.base.common.account.camera.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Bitmap steps of the card capture: rotate, mirror and crop. Each returns a new bitmap, and with
 * recycle set it recycles the source when the result is another bitmap.
 */
public class LightPushHandler {

    public static Bitmap rotate(Bitmap source, float degrees, boolean recycle) {
        if (degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(source, matrix, recycle);
    }

    public static Bitmap mirror(Bitmap source, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return transform(source, matrix, recycle);
    }

    /**
     * Crops to a region given as fractions of the bitmap: x and y of its top-left corner in
     * left and top, its width and height in right and bottom, each from 0 to 1. A null or empty
     * region keeps the whole bitmap.
     */
    public static Bitmap crop(Bitmap source, RectF region, boolean recycle) {
        if (region == null) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int left = Math.round(clamp(region.left) * width);
        int top = Math.round(clamp(region.top) * height);
        int cropWidth = Math.min(Math.round(clamp(region.right) * width), width - left);
        int cropHeight = Math.min(Math.round(clamp(region.bottom) * height), height - top);
        if (cropWidth <= 0 || cropHeight <= 0) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source, left, top, cropWidth, cropHeight);
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private static Bitmap transform(Bitmap source, Matrix matrix, boolean recycle) {
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }
}
