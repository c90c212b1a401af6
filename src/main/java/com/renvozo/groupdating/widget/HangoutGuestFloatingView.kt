/*
 * A transparent card asking the user to accept or refuse a hangout, listing the other team's
 * avatars in a horizontal row beside a label chosen by the buyer code. Callers fill it through
 * setData and react through the two callback properties, which the accept and refuse buttons
 * invoke.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.HangoutGuestFloatingViewBinding
import com.renvozo.groupdating.model.bean.Buyer
import com.renvozo.groupdating.model.bean.UserBean
import app.download.permission.AvatarImageLoader
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as clicks
import kotlin.jvm.JvmOverloads

class HangoutGuestFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Inflated with this card as the parent, so the layout's views become children of the card.
     */
    private val binding = HangoutGuestFloatingViewBinding.inflate(LayoutInflater.from(context), this)

    private val guestAdapter = GuestAvatarAdapter()

    /**
     * Both callbacks are null until assigned, and a button press before that does nothing.
     */
    var onRefuseHangout : (()->Unit)? = null
    var onAcceptHangout : (()->Unit)? = null

    init {
        binding.apply {
            // Avatars are laid out left to right, not reversed.
            avatarList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            avatarList.adapter = guestAdapter

            refuseButton.clicks {
                onRefuseHangout?.invoke()
            }

            acceptButton.clicks {
                onAcceptHangout?.invoke()
            }
        }

        // Clearing the background and elevation hides the card's own chrome, leaving only the
        // inflated content visible.
        setCardBackgroundColor(Color.TRANSPARENT)
        setCardElevation(0f)
    }

    /**
     * Shows the other team's members and who pays for its hangout ([Buyer] code).
     */
    fun setData(users: List<UserBean>, @Buyer buyer: Int) {
        // setList replaces the whole list rather than appending.
        guestAdapter.setList(users)
        binding.guestCountText.text = Buyer.getText(buyer, resources)
    }

    class GuestAvatarAdapter :
        BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.round_image_view) {
        /**
         * Only the first picture is loaded; a null or empty pic list shows the default avatar. The item
         * layout's root must be an ImageView, or the cast throws.
         */
        override fun convert(holder: BaseViewHolder, item: UserBean) {
            if (item.pic.isNullOrEmpty()) {
                AvatarImageLoader.loadWithOptions(context, null, holder.itemView as ImageView, R.drawable.icon_default_avatar)
                return
            }
            item.pic?.let {
                if (it.isNotEmpty()) {
                    AvatarImageLoader
                        .loadWithOptions(
                            context,
                            it[0],
                            holder.itemView as ImageView,
                            R.drawable.icon_default_avatar
                        )
                }
            }
        }
    }
}
