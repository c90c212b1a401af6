package app.download.permission

import android.graphics.Bitmap
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

object ImageLoader {

    fun loadResized(builder: ImageRequestBuilder, imageView: SimpleDraweeView, width: Int, height: Int) {
        // A negative width or height leaves the builder's resize options untouched.
        if (width >= 0 && height >= 0) {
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
}
