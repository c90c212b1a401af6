package app.download.permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.renvozo.manhattan.R

object ImageLoader {
    /** Shown for an empty or failed URL where the caller gives no placeholder of its own. */
    private val EMPTY = RequestOptions().error(R.drawable.vector_placeholder).fallback(R.drawable.vector_placeholder).autoClone()

    fun loadResized(builder: ImageRequestBuilder, imageView: SimpleDraweeView, width: Int, height: Int) {
        // A zero or negative width or height leaves the builder's resize options untouched.
        if (width > 0 && height > 0) {
            builder.resizeOptions = ResizeOptions(width, height)
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which cuts memory at some
        // cost in color.
        builder.imageDecodeOptions = ImageDecodeOptions.newBuilder()
            .setDecodePreviewFrame(true)
            .setBitmapConfig(Bitmap.Config.RGB_565)
            .build()

        // Passing the old controller lets Fresco reuse it; animations start as soon as they load.
        imageView.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(imageView.controller)
            .setImageRequest(builder.build())
            .setAutoPlayAnimations(true)
            .build() as PipelineDraweeController
    }

    /**
     * True for a null context, or an activity (also behind a ContextWrapper) that is finishing or
     * destroyed; Glide must not start a load for those.
     */
    @JvmStatic
    fun isContextDestroyed(context: Context?): Boolean {
        var c = context ?: return true
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext ?: return false
        }
        return c is Activity && (c.isFinishing || c.isDestroyed)
    }

    /**
     * Loads a URL, file path, Uri, resource id or drawable; placeholder also shows on error (else the plain placeholder does).
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context?, model: Any?, imageView: ImageView, placeholder: Int? = null) {
        if (isContextDestroyed(context)) return
        var options = EMPTY
        placeholder?.let { options = options.placeholder(it).error(it).fallback(it) }
        Glide.with(context!!).load(model).apply(options).into(imageView)
    }

    /**
     * Like loadImage, decoded at width x height.
     */
    @JvmStatic
    @JvmOverloads
    fun loadSizedImage(context: Context?, model: Any?, width: Int, height: Int, imageView: ImageView, placeholder: Int? = null) {
        if (isContextDestroyed(context)) return
        var options = EMPTY.override(width, height)
        placeholder?.let { options = options.placeholder(it).error(it).fallback(it) }
        Glide.with(context!!).load(model).apply(options).into(imageView)
    }

    /**
     * Loads an avatar cropped to a circle.
     */
    @JvmStatic
    fun loadAvatar(context: Context?, model: Any?, imageView: ImageView) {
        if (isContextDestroyed(context)) return
        Glide.with(context!!).load(model).apply(EMPTY.circleCrop()).into(imageView)
    }

    /**
     * Center-cropped with rounded corners of radius pixels.
     */
    @JvmStatic
    @JvmOverloads
    fun loadRoundImage(context: Context?, model: Any?, radius: Int, imageView: ImageView, placeholder: Int? = null) {
        if (isContextDestroyed(context)) return
        var options = EMPTY.transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1)))
        placeholder?.let { options = options.placeholder(it).error(it).fallback(it) }
        Glide.with(context!!).load(model).apply(options).into(imageView)
    }

    /**
     * Like loadRoundImage, decoded at width x height.
     */
    @JvmStatic
    fun loadRoundImage(context: Context?, model: Any?, width: Int, height: Int, radius: Int, imageView: ImageView, placeholder: Int?) {
        if (isContextDestroyed(context)) return
        var options = EMPTY.override(width, height).transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1)))
        placeholder?.let { options = options.placeholder(it).error(it).fallback(it) }
        Glide.with(context!!).load(model).apply(options).into(imageView)
    }
}
