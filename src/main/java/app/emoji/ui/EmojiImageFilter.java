/*
 * Stateless ImageFilter held in INSTANCE, used by the media picker to decide from a file path
 * whether to accept a file.
 */
package app.emoji.ui;

import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;

import app.core.picker.filter.ImageFilter;

public final class EmojiImageFilter implements ImageFilter {
    public static final EmojiImageFilter INSTANCE = new EmojiImageFilter();

    // Accepts non-empty paths that are not GIF images
    @Override
    public final boolean accept(String str) {
        // A null or empty path returns false before ImageUtils.b is called.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (ImageUtils.b(str) != ImageUtils.ImageType.TYPE_GIF) {
            return true;
        }
        return false;
    }
}
