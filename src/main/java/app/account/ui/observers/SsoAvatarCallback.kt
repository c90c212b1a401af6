package app.account.ui.observers

import android.graphics.Bitmap
import android.widget.ImageView
import app.account.flow.BitmapLoader
import com.renvozo.library.account.activity.screen.fragment.AdSsoLoginFragment

/**
 * Bitmap callback for the SSO login avatar; shows the loaded bitmap as a
 * drawable built by [BitmapLoader.makeCircleDrawable].
 */
class SsoAvatarCallback(
    val fragment: AdSsoLoginFragment,
    val imageView: ImageView
) : BitmapLoader.OnBitmapLoadedListener {

    override fun onBitmapLoaded(bitmap: Bitmap?, url: String?) {
        // Activity is null once the fragment is detached. A null bitmap or activity leaves the
        // current image unchanged.
        val activity = fragment.activity
        if (bitmap != null && activity != null) {
            imageView.setImageDrawable(BitmapLoader.makeCircleDrawable(activity, bitmap))
        }
    }
}
