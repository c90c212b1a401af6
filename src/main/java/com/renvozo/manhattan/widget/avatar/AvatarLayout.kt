/*
 * Shows a round avatar with an optional badge ring, trophy pendant and winner count, sized from
 * XML attributes. Construction reads the size, inflates the layout into this view, resizes the
 * image and starts with the badge hidden. After that, callers use loadAvatar for the picture and
 * setBadgeCount for the badge. Both methods do nothing while the binding is null.
 */
package com.renvozo.manhattan.widget.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewAvatarLayoutBinding
import app.download.permission.ImageLoader
import app.locale.DensityUtils
import app.utils.ResUtils as ResourceUtils

class AvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel width from the avatar_width attribute, or 36dp when the attribute is absent;
     * avatarHeight follows the same rule.
     */
    private var avatarWidth: Int = 0

    private var avatarHeight: Int = 0

    private var binding: ViewAvatarLayoutBinding? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AvatarLayout)
        avatarWidth = typedArray.getDimensionPixelSize(
            R.styleable.AvatarLayout_avatar_width,
            DensityUtils.dp2px(36f)
        )
        avatarHeight = typedArray.getDimensionPixelSize(
            R.styleable.AvatarLayout_avatar_height,
            DensityUtils.dp2px(36f)
        )
        // Both sizes are read before the typed array is recycled, since it must not be used after
        // recycling.
        typedArray.recycle()
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.view_avatar_layout, this, true
        )
        // Only the image view is resized, reusing its existing layout params so that its other
        // layout settings are kept.
        binding?.run {
            val avatarLayoutParams = ivAvatar.layoutParams?.apply {
                width = avatarWidth
                height = avatarHeight
            }
            ivAvatar.layoutParams = avatarLayoutParams
        }
        // The badge starts hidden until a caller supplies a positive count.
        setBadgeCount(0)
    }

    /**
     * The count area, ring and trophy change together: when shown, each gets its badge drawable;
     * when hidden, the count area is gone and all three drawables are cleared.
     */
    private fun setBadgeState(isShowBadge: Boolean) {
        binding?.winnerCountLayout?.visibility = if (isShowBadge) View.VISIBLE else View.GONE
        binding?.ringView?.background =
            if (isShowBadge) ResourceUtils.getDrawable(R.drawable.shape_avatar_ring) else null
        binding?.winnerCountLayout?.background =
            if (isShowBadge) ResourceUtils.getDrawable(R.drawable.shape_avatar_badge_bg) else null
        binding?.pendantImage?.background =
            if (isShowBadge) ResourceUtils.getDrawable(R.drawable.ic_avatar_badge_trophy) else null
    }

    fun loadAvatar(avatarUrl: String?) {
        binding?.run {
            ImageLoader.loadImage(
                context,
                avatarUrl,
                ivAvatar
            )
        }
    }

    /**
     * Any count above zero shows the badge, and counts over 99 are capped in the text. For
     * example, 5 shows "5" and 150 shows "99+", while zero or a negative count hides the badge.
     */
    fun setBadgeCount(winnerCount: Int) {
        setBadgeState(winnerCount > 0)
        binding?.winnerCountText?.text =
            (if (winnerCount > 99) "99+" else "${winnerCount}")
    }
}
