/*
 * Shows a loaded avatar as a circle in a recent-account list row, or the default head image when
 * loading failed.
 */
package account.history.ui

import android.graphics.Bitmap
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import app.account.flow.BitmapLoader
import java.net.URL

/**
 * 头像加载回调
 */
class AvatarLoadCallback(
    private val holder: AccountSdkRecentViewModel.ItemViewHolder,
    private val avatarUrl: URL
) : BitmapLoader.OnBitmapLoadedListener {

    override fun onBitmapLoaded(bitmap: Bitmap?, url: String?) {
        // The view's tag must still equal the URL this load was started for; if the row has been
        // rebound to another avatar, the late result is dropped.
        if (holder.avatarView.tag != avatarUrl) {
            return
        }

        if (bitmap != null) {
            holder.avatarView.setImageDrawable(
                BitmapLoader.makeCircleDrawable(holder.avatarView.context, bitmap)
            )
        } else {
            holder.avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
        }
    }
}
