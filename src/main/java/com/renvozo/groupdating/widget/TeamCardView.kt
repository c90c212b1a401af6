/*
 * Shows one team as a scrolling card with a header describing a hangout (name, address, buyer,
 * date, picture), two horizontal avatar rows and a vertical list of member cards. The constructor
 * wires the layout managers, item decorations, the scroll listener and the three details clicks
 * once. bind then stores the team, callbacks and hangout data in fields and builds fresh adapters
 * over one shared copy of the member list. Header values come from the HangoutDTO first and from
 * the team's activityVO second. An avatar click in either row moves the pinned row's selection,
 * scrolls to the matching card and is then passed to the caller.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onViewClick
import app.download.permission.AvatarImageLoader
import app.hangout.view.AvatarListAdapter
import app.hangout.view.SelectableAvatarAdapter
import app.hangout.view.TeamCardScrollListener
import app.hangout.view.UserCardListAdapter
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.TeamCardViewBinding
import com.renvozo.groupdating.model.bean.Buyer
import com.renvozo.groupdating.model.bean.HangoutBean
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.hangout.HangoutViewModel

class TeamCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val binding: TeamCardViewBinding

    /**
     * Null until bind sets it. All three details views call it with the current teamInfo,
     * hangoutBean and hangoutDTO.
     */
    private var onDetailsClick: ((TeamInfoBean, HangoutBean?, HangoutDTO?) -> Unit)? = null

    private var pinnedAvatarClick: ((UserBean) -> Unit)? = null

    private var onUserCardClick: ((UserBean) -> Unit)? = null

    private var hangoutDTO: HangoutDTO? = null

    private var hangoutBean: HangoutBean? = null

    /**
     * The details click handlers read this, so bind must run before any of those views is clicked.
     */
    private lateinit var teamInfo: TeamInfoBean

    private lateinit var pinnedAvatarListAdapter: SelectableAvatarAdapter

    private lateinit var avatarListAdapter: AvatarListAdapter

    private lateinit var userCardListAdapter: UserCardListAdapter

    companion object {
        /**
         * Index of the hangout picture shown in the header, which is the first one.
         */
        private const val DEFAULT_POSITION = 0
    }

    init {
        binding = TeamCardViewBinding.inflate(LayoutInflater.from(context), this, true)

        // getDimension returns pixels as floats. Both values go, with this view, to a
        // TeamCardScrollListener that is attached to scrollView's scroll-change events.
        val showPinnedThreshold = context.resources.getDimension(R.dimen.dp_100)
        val hidePinnedThreshold = context.resources.getDimension(R.dimen.dp_220)
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(
            TeamCardScrollListener(
                this,
                showPinnedThreshold,
                hidePinnedThreshold
            )
        )

        binding.pinnedAvatarList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            context,
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
            false
        )

        binding.scrollAvatarList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            context,
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
            false
        )

        binding.userCardList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            context,
            androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
            false
        )

        // The pinned button, the scroll button and the hangout panel all lead to the same
        // onDetailsClick call.
        binding.pinnedDetailsButton.onViewClick {
            onDetailsClick?.invoke(teamInfo, hangoutBean, hangoutDTO)
        }

        binding.scrollDetailsButton.onViewClick {
            onDetailsClick?.invoke(teamInfo, hangoutBean, hangoutDTO)
        }

        binding.hangoutPanel.onViewClick {
            onDetailsClick?.invoke(teamInfo, hangoutBean, hangoutDTO)
        }

        // The scroll avatar row gets a negative left margin, and the first or single item gets
        // zero.
        binding.scrollAvatarList.addItemDecoration(
            MarginItemDecoration(
                left = -context.resources.getDimensionPixelOffset(R.dimen.dp_15),
                firstLeft = 0,
                singleLeft = 0,
                singleRight = 0
            )
        )
        // Cards are spaced dp_20 apart. The first card has no top margin, and the last or only
        // card has dp_30 below it.
        binding.userCardList.addItemDecoration(
            MarginItemDecoration(
                top = context.resources.getDimensionPixelOffset(R.dimen.dp_20),
                firstTop = 0,
                lastBottom = context.resources.getDimensionPixelOffset(R.dimen.dp_30),
                singleTop = 0,
                singleBottom = context.resources.getDimensionPixelOffset(R.dimen.dp_30)
            )
        )
    }

    /**
     * Passed to both avatar adapters, so a click in either row updates the pinned row's selection.
     * It then scrolls so the card sits below the pinned bar, using userCardList top + child top −
     * pinnedBar height. For example, 400 + 250 − 120 gives a scroll target of 530.
     */
    private val onInnerAvatarClick: ((UserBean, Int) -> Unit) = { bean, position ->
        pinnedAvatarListAdapter.selectedPosition.run {
            // Inside run, this still holds the old selection, read before this assignment. That
            // lets both the old row and the new row be redrawn.
            pinnedAvatarListAdapter.selectedPosition = position
            pinnedAvatarListAdapter.notifyItemChanged(this)
            pinnedAvatarListAdapter.notifyItemChanged(position)
        }
        binding.scrollView.smoothScrollTo(
            0,
            binding.userCardList.top + binding.userCardList.getChildAt(position).top - binding.pinnedBar.height
        )
        pinnedAvatarClick?.invoke(bean)
    }

    /**
     * Reads the field each time it is called, so it forwards to the callback stored by the latest
     * bind. A null field drops the click.
     */
    private val onInnerUserCardClick: (UserBean) -> Unit = { userBean ->
        onUserCardClick?.invoke(userBean)
    }

    fun bind(
        teamInfo: TeamInfoBean,
        onAvatarClick: ((UserBean) -> Unit)? = null,
        onUserCardClick: ((UserBean) -> Unit)? = null,
        onDetailsClick: ((TeamInfoBean, HangoutBean?, HangoutDTO?) -> Unit)? = null,
        hangoutDTO: HangoutDTO? = null
    ) {
        // Throws if userList is null. The one mutable copy is shared by all three adapters.
        teamInfo.userList!!.toMutableList().let {
            // The fields are set before the adapters are built, so any click already reads this
            // bind's data.
            this.teamInfo = teamInfo
            this.pinnedAvatarClick = onAvatarClick
            this.onUserCardClick = onUserCardClick
            this.hangoutDTO = hangoutDTO
            this.hangoutBean = teamInfo.activityVO
            this.onDetailsClick = onDetailsClick

            // New adapters are created on every bind, so a previous selection does not carry over.
            pinnedAvatarListAdapter = SelectableAvatarAdapter(it, onInnerAvatarClick).also {
                binding.pinnedAvatarList.adapter = it
            }
            avatarListAdapter = AvatarListAdapter(it, onInnerAvatarClick).also {
                binding.scrollAvatarList.adapter = it
            }
            userCardListAdapter = UserCardListAdapter(it, onInnerUserCardClick).also {
                binding.userCardList.adapter = it
            }

            // A DTO with a null name still falls back to the bean's name and then to the team's
            // desc.
            val name = hangoutDTO?.name ?: (hangoutBean?.name ?: teamInfo.desc)
            val address = hangoutDTO?.address ?: hangoutBean?.address
            // The DTO's buyer is used unless there is no DTO or its buyer is PENDING. The bean's buyer
            // is then used, and a bean buyer of PENDING yields no text.
            val buyerText = if (hangoutDTO == null ||
                hangoutDTO.buyer == Buyer.PENDING
            ) {
                hangoutBean?.let {
                    if (it.buyer != null &&
                        it.buyer != Buyer.PENDING
                    ) Buyer.getText(it.buyer!!, context.resources) else null
                }
            } else Buyer.getText(hangoutDTO.buyer, context.resources)
            val date = hangoutDTO?.startTime ?: hangoutBean?.startTime
            val dateTime = when {
                // The source is chosen by which object exists, not by which startTime is set, and
                // each call creates a new formatter.
                hangoutDTO != null -> HangoutViewModel.createDateFormat().format(hangoutDTO.startTime)
                hangoutBean != null -> HangoutViewModel.createDateFormat().format(hangoutBean!!.startTime)
                else -> null
            }
            // The bean's pictures are used when there is no DTO or the DTO's pic is null.
            val avatarUrl = hangoutDTO?.pic?.get(DEFAULT_POSITION)
                ?: hangoutBean?.pic?.get(DEFAULT_POSITION)

            binding.nameText.text = name

            binding.addressText.text = address
            // Each text row is hidden when its value is null or empty.
            binding.addressText.isVisible = address.isNullOrEmpty().not()

            binding.buyerText.text = buyerText
            binding.buyerText.isVisible = buyerText.isNullOrEmpty().not()

            binding.dateTimeText.text = dateTime
            binding.dateTimeText.isVisible = dateTime.isNullOrEmpty().not()

            // The details entry points are shown only when there is hangout data to pass to
            // onDetailsClick.
            binding.pinnedDetailsButton.isVisible = hangoutBean != null || hangoutDTO != null
            binding.scrollDetailsButton.isVisible = hangoutBean != null || hangoutDTO != null
            binding.hangoutPanel.isVisible = hangoutBean != null || hangoutDTO != null

            // The calendar shows the DTO or bean start time, and it is hidden when neither has
            // one.
            date?.let {
                binding.calendarView.isVisible = true
                binding.calendarView.setDateTime(date)
            } ?: let {
                binding.calendarView.isVisible = false
            }

            // Loads the first hangout picture with trans_bg as the placeholder, and hides the
            // image when there is no URL.
            avatarUrl?.let {
                binding.hangoutImageView.isVisible = true
                AvatarImageLoader.loadWithOptions(
                    context,
                    it,
                    binding.hangoutImageView,
                    R.drawable.trans_bg
                )
            } ?: let {
                binding.hangoutImageView.isVisible = false
            }

            // A rebound view starts at the top and does not keep the previous team's offset.
            binding.scrollView.scrollTo(0, 0) // 重置滚动位置
        }
    }
}
