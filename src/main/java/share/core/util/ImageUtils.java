/*
 * Decodes an image file into a scaled thumbnail and encodes bitmaps into byte arrays, recycling
 * bitmaps once they are no longer needed.
 */
package share.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Thumbnails for share messages.
 */
public class ImageUtils {

    /** The image at path scaled to width x height, or null when it cannot be read. */
    public static Bitmap createThumbnail(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap may return the source itself when the size already matches, so the
        // source is recycled only when a separate bitmap was made; otherwise the returned
        // thumbnail would be recycled.
        if (thumb != source) {
            source.recycle();
        }
        return thumb;
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        return compressToByteArray(bitmap, recycle, Bitmap.CompressFormat.PNG, 100);
    }

    public static byte[] compressToByteArray(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // By this point compress has already written the bytes into out, so recycling cannot
        // affect the returned array.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
