/*
 * Loads images into ImageViews through Glide, always as bitmaps, center-cropped and decoded in
 * RGB_565, which takes 2 bytes per pixel instead of 4 and keeps no alpha channel. Each loader
 * first calls isActivityDestroyed and returns without starting a request when the context is null
 * or its activity is destroyed, since Glide rejects loads for a destroyed activity. The variants
 * share the same request chain and differ only in what they add to it: a placeholder when one is
 * given, a fixed decode size, or a cache signature.
 */
package app.download.permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.AndroidResourceSignature
import com.renvozo.manhattan.R

object AvatarImageLoader {

    /**
     * 头像
     */
    fun loadAvatar(context: Context, size: String?, view: ImageView, @DrawableRes placeholder: Int = R.drawable.icon_default_avatar) {
        // Only isDestroyed is checked, so an activity that is finishing but not yet destroyed
        // still gets the load; the placeholder defaults to the default avatar icon.
        if (!isActivityDestroyed(context)) {
            Glide.with(context)
                .asBitmap()
                .load(size)
                .centerCrop()
                .apply(RequestOptions().placeholder(placeholder))
                .format(DecodeFormat.PREFER_RGB_565)
                .into(view)
        }
    }

    /**
     * 头像
     */
    fun loadAvatarDefault(context: Context?, imgUrl: String?, imageView: ImageView?, @DrawableRes placeholder: Int? = null) {
        // Delegates to loadWithOptions with the given placeholder.
        loadWithOptions(context, imgUrl, imageView, placeholder)
    }

    /**
     * Load image with width/height control
     */
    fun loadSized(
        context: Context?,
        url: String?,
        width: Int,
        height: Int,
        imageView: ImageView?,
        @DrawableRes placeholder: Int?
    ) {
        // After this guard the context is known to be non-null, so context!! cannot throw here,
        // while imageView!! still throws on a null view.
        if (isActivityDestroyed(context)) return
        // Both branches differ only in the placeholder; override makes Glide decode to width x
        // height pixels, e.g. 120 and 120 give a 120x120 bitmap cropped from the centre.
        if (placeholder == null) {
            Glide.with(context!!)
                .asBitmap()
                .load(url)
                .centerCrop()
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView!!)
        } else {
            Glide.with(context!!)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(placeholder)
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView!!)
        }
    }

    /**
     * Load image with versioning support
     * Uses app version code and UI mode as signature
     */
    fun loadVersioned(context: Context?, resId: Int?, imageView: ImageView?) {
        // The guard makes the later context!! safe; the resource id is loaded directly, with no
        // placeholder.
        if (isActivityDestroyed(context)) return
        // The signature keys the cache by app version and night mode, so light and dark images
        // are cached apart.
        Glide.with(context!!)
            .asBitmap()
            .load(resId)
            .apply(RequestOptions.signatureOf(AndroidResourceSignature.obtain(context)))
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .into(imageView!!)
    }

    /**
     * Loads an image with an optional placeholder
     */
    fun loadWithOptions(context: Context?, url: String?, imageView: ImageView?, @DrawableRes placeholder: Int?) {
        // A null placeholder means none at all, unlike loadAvatar, which falls back to the default
        // avatar icon.
        if (isActivityDestroyed(context)) return
        if (placeholder == null) {
            Glide.with(context!!)
                .asBitmap()
                .load(url)
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView!!)
        } else {
            Glide.with(context!!)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView!!)
        }
    }

    fun isActivityDestroyed(context: Context?): Boolean {
        // The Activity branches must come first, because every Activity is also a ContextWrapper
        // and would otherwise land in the wrapper branch.
        return when (context) {
            null -> true
            is FragmentActivity -> context.isDestroyed
            is Activity -> context.isDestroyed
            is ContextWrapper -> {
                context.baseContext.applicationContext
                // Any other wrapper, such as the Application, counts as alive, so loads go ahead.
                false
            }
            else -> false
        }
    }
}
