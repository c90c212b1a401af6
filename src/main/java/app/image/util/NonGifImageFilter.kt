/*
 * Accepts a source only when it is non-empty and ImageUtils.b does not return TYPE_GIF for it.
 */
package app.image.util

import app.modules.image.core.ImageFilter
import com.blankj.utilcode.util.ImageUtils

object NonGifImageFilter : ImageFilter {
    override fun accept(source: String): Boolean {
        return source.isNotEmpty() && ImageUtils.b(
            source
        ) != ImageUtils.ImageType.TYPE_GIF
    }
}
