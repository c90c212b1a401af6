/*
 * Turns the orientation tag of JPEG bytes into a clockwise rotation in degrees; absent, plain or
 * unreadable orientations give 0.
 */
package camera.util;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/**
 * Reads the EXIF orientation of JPEG bytes.
 */
public class ExifUtils {

    /** The rotation in degrees (0, 90, 180 or 270) the EXIF orientation asks for; 0 if none. */
    public static int getExifRotation(byte[] jpeg) {
        // Null or empty input is answered before any parser is built.
        if (jpeg == null || jpeg.length == 0) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            // A missing tag reads as ORIENTATION_NORMAL and falls to the default case; each
            // mirrored orientation keeps only its rotation part, so FLIP_VERTICAL counts as 180
            // and the mirror is dropped.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any failure while parsing, such as bytes that are not an image, gives 0 instead of
            // an exception.
            return 0;
        }
    }
}
