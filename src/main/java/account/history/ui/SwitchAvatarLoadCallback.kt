/*
 * Sets a switch-account row's avatar to a circle image of the loaded bitmap, or to the default
 * head image on failure.
 */
package account.history.ui

import android.graphics.Bitmap
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.SwitchAccountViewHolder
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import app.account.flow.BitmapLoader

/**
 * 头像加载回调
 */
class SwitchAvatarLoadCallback(
        private val holder: SwitchAccountViewHolder,
        private val bean: AccountSdkUserHistoryBean) : BitmapLoader.OnBitmapLoadedListener {

    override fun onBitmapLoaded(bitmap: Bitmap?, url: String?) {
        // A recycled bitmap counts as a failure. The keyed tag holds bean.avatar only while a real
        // image is shown and is cleared otherwise.
        if (bitmap != null && !bitmap.isRecycled) {
            holder.avatar.setImageDrawable(BitmapLoader.makeCircleDrawable(holder.avatar.context, bitmap))
            holder.avatar.setTag(holder.avatar.id, bean.avatar)
        } else {
            holder.avatar.setTag(holder.avatar.id, null)
            holder.avatar.setImageResource(R.drawable.accountsdk_default_head_ic)
        }
    }
}
