/*
 * Starts the Matisse media picker with one shared configuration. It shows Glide-loaded thumbnails
 * at 0.85 scale and leaves screen orientation unrestricted. The two image pickers differ only in
 * whether an activity or a fragment receives the result. The all-media picker, for fragments,
 * includes every MIME type Matisse offers. Each call ends by starting the picker, and the
 * selection comes back through the caller's onActivityResult under requestCode.
 */
package app.media;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

public class MediaPicker {

    public static void pickImages(Activity activity, int maxCount, int requestCode) {
        SelectionCreator creator = Matisse.from(activity).choose(MimeType.ofImage(false));
        // Numbered selection badges appear only when more than one item may be picked: maxCount 1
        // gives a single-choice picker.
        creator.countable(maxCount > 1);
        creator.maxSelectable(maxCount);
        // Hides the media-type filter so only images are offered.
        creator.showSingleMediaType(true);
        // -1 is Android's SCREEN_ORIENTATION_UNSPECIFIED, so the picker follows the device's
        // orientation.
        creator.restrictOrientation(-1);
        creator.thumbnailScale(0.85f);
        creator.imageEngine(new GlideImageLoader());
        // Must come last: it launches the picker with the settings made above.
        creator.forResult(requestCode);
    }

    public static void pickImagesFromFragment(Fragment fragment, int maxCount, int requestCode) {
        SelectionCreator creator = Matisse.from(fragment).choose(MimeType.ofImage(false));
        creator.countable(maxCount > 1);
        creator.maxSelectable(maxCount);
        creator.showSingleMediaType(true);
        creator.restrictOrientation(-1);
        creator.thumbnailScale(0.85f);
        creator.imageEngine(new GlideImageLoader());
        creator.forResult(requestCode);
    }

    public static void pickAllMedia(Fragment fragment, int maxCount, int requestCode) {
        SelectionCreator creator = Matisse.from(fragment).choose(MimeType.ofAll());
        // Unlike the image pickers, this one always numbers selections, even when maxCount is 1.
        creator.countable(true);
        creator.maxSelectable(maxCount);
        creator.restrictOrientation(-1);
        creator.thumbnailScale(0.85f);
        creator.imageEngine(new GlideImageLoader());
        creator.forResult(requestCode);
    }
}
