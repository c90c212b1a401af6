package common.app.base.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.download.permission.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import shared.app.base.helper.DownloadCallback
import java.io.File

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

    /** Downloads an emoji image into Glide's cache and hands the file to the callback. */
    @JvmStatic
    fun download(context: Context, url: String?, callback: DownloadCallback) {
        Glide.with(context).downloadOnly().load(url).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                callback.onSuccess(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onFailed(url)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
