package app.media;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

public class MediaPicker {

    public static void pickImages(Activity activity, int maxCount, int requestCode) {
        SelectionCreator creator = new i.a0.a.a(activity).a(MimeType.ofImage(false));
        // False for a maxCount of 0 or 1, true only when more than one item may be picked.
        creator.b_3.f = maxCount > 1;
        creator.b(maxCount);
        creator.b_3.c = true;
        creator.b_3.e = -1;
        creator.c(0.85f);
        creator.b_3.j = new GlideImageLoader();
        creator.a(requestCode);
    }

    /**
     * Same settings as pickImages, with a Fragment as host instead; keep the two in step.
     */
    public static void pickImagesFromFragment(Fragment fragment, int maxCount, int requestCode) {
        SelectionCreator creator = new i.a0.a.a(fragment).a(MimeType.ofImage(false));
        creator.b_3.f = maxCount > 1;
        creator.b(maxCount);
        creator.b_3.c = true;
        creator.b_3.e = -1;
        creator.c(0.85f);
        creator.b_3.j = new GlideImageLoader();
        creator.a(requestCode);
    }

    public static void pickAllMedia(Fragment fragment, int maxCount, int requestCode) {
        SelectionCreator creator = new i.a0.a.a(fragment).a(MimeType.ofAll());
        // Set true whatever maxCount is, unlike the two image-only pickers.
        creator.b_3.f = true;
        creator.b(maxCount);
        creator.b_3.e = -1;
        creator.c(0.85f);
        creator.b_3.j = new GlideImageLoader();
        creator.a(requestCode);
    }
}
