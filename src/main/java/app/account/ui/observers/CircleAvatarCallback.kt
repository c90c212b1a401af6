/*
 * Shows a loaded avatar as a circular drawable on the given ImageView, after cropping it to a
 * centered square whose side is the shorter dimension. Nothing happens when the bitmap is null or
 * the fragment has no context.
 */
package app.account.ui.observers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.account.flow.BitmapLoader
import com.renvozo.library.account.activity.screen.fragment.AdSsoLoginFragment
import java.util.concurrent.ExecutorService

/**
 * Bitmap callback that crops the loaded avatar to a centered square and
 * shows it as a circular drawable.
 */
class CircleAvatarCallback(
    val fragment: AdSsoLoginFragment,
    val imageView: ImageView
) : BitmapLoader.OnBitmapLoadedListener {

    override fun onBitmapLoaded(bitmap: Bitmap?, url: String?) {
        val context = fragment.context
        if (bitmap != null && context != null) {
            val executor: ExecutorService = BitmapLoader.executor
            val w = bitmap.width
            val h = bitmap.height
            val side = Math.min(w, h)
            val output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            // The negative offset shifts the longer axis so its middle lands in the square: for
            // w=200, h=100, side is 100 and the left offset is (100-200) shr 1 = -50, the top is
            // 0.
            canvas.drawBitmap(bitmap, ((side - w) shr 1).toFloat(), ((side - h) shr 1).toFloat(), null)
            val round = RoundedBitmapDrawableFactory.create(context.getResources(), output)
            round.setGravity(Gravity.CENTER)
            // A circular RoundedBitmapDrawable is a true circle only on a square bitmap, which is
            // why the crop is done first.
            round.setCircular(true)
            imageView.setImageDrawable(round)
        }
    }
}
