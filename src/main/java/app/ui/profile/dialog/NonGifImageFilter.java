/*
 * Accepts an image path for compression only when the path is non-empty and its detected image
 * type is not GIF. The one shared INSTANCE keeps no state.
 */
package app.ui.profile.dialog;

import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;

import top.zibin.luban.CompressionPredicate;

public final class NonGifImageFilter implements CompressionPredicate {

    public static final NonGifImageFilter INSTANCE = new NonGifImageFilter();

    @Override
    public final boolean apply(final String path) {
        return !TextUtils.isEmpty(path) && ImageUtils.getImageType(path) != ImageUtils.ImageType.TYPE_GIF;
    }
}
