package app.ui.profile.dialog;

import android.text.TextUtils;

import app.main.picker.filter.ImageFilter;

import com.blankj.utilcode.util.ImageUtils;

public final class NonGifImageFilter implements ImageFilter {

    public static final NonGifImageFilter INSTANCE = new NonGifImageFilter();

    @Override
    public final boolean accept(final String path) {
        // Null or empty paths are rejected first; every type other than GIF passes.
        return !TextUtils.isEmpty(path) && ImageUtils.getImageType(path) != ImageUtils.ImageType.TYPE_GIF;
    }
}
