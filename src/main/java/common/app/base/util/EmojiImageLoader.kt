package common.app.base.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.download.permission.ImageLoader
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Loads emoji and other animated images; animations play as soon as they are loaded.
 */
object EmojiImageLoader {

    @JvmStatic
    fun loadResource(@DrawableRes resId: Int, view: SimpleDraweeView) {
        loadRequest(ImageRequestBuilder.newBuilderWithResourceId(resId), view, -1, -1)
    }

    /** A negative width or height loads the image at its own size. */
    @JvmStatic
    fun loadRequest(builder: ImageRequestBuilder, view: SimpleDraweeView, width: Int, height: Int) {
        ImageLoader.loadResized(builder, view, width, height)
    }

    @JvmStatic
    fun loadLocalGif(@DrawableRes resId: Int, view: ImageView) {
        if (view is SimpleDraweeView) {
            loadResource(resId, view)
        } else if (!ImageLoader.isContextDestroyed(view.context)) {
            Glide.with(view).load(resId).into(view)
        }
    }
}
