package app.download.permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.DecodeFormat
import com.renvozo.manhattan.R
import java.util.UUID

object AvatarImageLoader {

    /**
     * 头像
     */
    fun loadAvatar(context: Context, size: String?, view: ImageView, @DrawableRes placeholder: Int = R.drawable.icon_default_avatar) {
        // Skipped only for a destroyed activity; any other context loads.
        if (!isActivityDestroyed(context)) {
            i.h.a.b.e(context)
                .k()
                .J(size)
                .d()
                .a(i.h.a.p.f().n(placeholder))
                .j(DecodeFormat.PREFER_RGB_565)
                .H(view)
        }
    }

    /**
     * 头像
     */
    fun loadAvatarDefault(context: Context?, imgUrl: String?, imageView: ImageView?, @DrawableRes placeholder: Int? = null) {
        // Delegates to loadWithOptions with no placeholder.
        loadWithOptions(context, imgUrl, imageView, null)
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
        // Returns for a null context, so the context!! below cannot throw.
        if (isActivityDestroyed(context)) return
        // Both branches build the same request; only the second sets a placeholder.
        if (placeholder == null) {
            i.h.a.b.e(context!!)
                .k()
                .J(url)
                .d()
                .m(width, height)
                .j(DecodeFormat.PREFER_RGB_565)
                .H(imageView!!)
        } else {
            i.h.a.b.e(context!!)
                .k()
                .J(url)
                .d()
                .n(placeholder)
                .m(width, height)
                .j(DecodeFormat.PREFER_RGB_565)
                .H(imageView!!)
        }
    }

    /**
     * Load image with versioning support
     * Uses app version code and UI mode as signature
     */
    fun loadVersioned(context: Context?, resId: Int?, imageView: ImageView?) {
        if (isActivityDestroyed(context)) return
        val builder = i.h.a.b.e(context!!).k()
        val request = builder.J(resId)
        val glideContext = builder.A
        val packageName = glideContext.packageName
        // One version key is cached per package name, so package info is read at most once per
        // package.
        var versionKey = i.h.a.q.b.a[packageName]
        if (versionKey == null) {
            val packageInfo: PackageInfo? = try {
                glideContext.packageManager.getPackageInfo(glideContext.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + glideContext.packageName, e)
                null
            }
            // Without package info a random UUID is used, so the key stays stable only while the
            // cache holds it.
            val version = if (packageInfo != null) packageInfo.versionCode.toString() else UUID.randomUUID().toString()
            val newKey = i.h.a.q.d(version)
            // If two callers race, putIfAbsent keeps the first key and the second one uses the
            // stored key.
            versionKey = i.h.a.q.b.a.putIfAbsent(packageName, newKey) ?: newKey
        }
        // Only the night-mode bits of uiMode (mask 0x30) go into the key, so light and dark images
        // are cached apart.
        val uiMode = glideContext.resources.configuration.uiMode and 0x30
        request
            .a(i.h.a.p.f.B(i.h.a.q.a(uiMode, versionKey)))
            .d()
            .j(DecodeFormat.PREFER_RGB_565)
            .H(imageView!!)
    }

    /**
     * Loads an image with an optional placeholder
     */
    fun loadWithOptions(context: Context?, url: String?, imageView: ImageView?, @DrawableRes placeholder: Int?) {
        // Returns for a null context, so the context!! below cannot throw.
        if (isActivityDestroyed(context)) return
        if (placeholder == null) {
            i.h.a.b.e(context!!)
                .k()
                .J(url)
                .d()
                .j(DecodeFormat.PREFER_RGB_565)
                .H(imageView!!)
        } else {
            i.h.a.b.e(context!!)
                .k()
                .J(url)
                .d()
                .n(placeholder)
                .j(DecodeFormat.PREFER_RGB_565)
                .H(imageView!!)
        }
    }

    fun isActivityDestroyed(context: Context?): Boolean {
        // Null counts as destroyed; only Activity contexts are actually checked, and every other
        // context counts as alive.
        return when (context) {
            null -> true
            is FragmentActivity -> context.isDestroyed
            is Activity -> context.isDestroyed
            is ContextWrapper -> {
                context.baseContext.applicationContext
                false
            }
            else -> false
        }
    }
}
