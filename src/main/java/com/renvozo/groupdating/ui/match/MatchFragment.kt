/*
 * Shows a swipeable stack of recommended teams and turns swipes, button taps and preview results
 * into hi or bye requests on the match view model. The top card is the adapter's first item. Hi
 * and bye only send the request; the card leaves the stack when the view model's match event
 * reports the outcome, or at once on a solo swipe. Whether the user is solo or in a team of at
 * least two decides which action buttons show, whether the fetch is a preview, and whether each
 * removed card spends one match balance. User, team and balance observers keep the stack and
 * buttons in step, and the preview launcher is registered in onCreate before any card click can
 * launch it.
 */
package com.renvozo.groupdating.ui.match

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.match.callback.ChatOpenCallback
import com.renvozo.groupdating.R
import com.renvozo.groupdating.adapter.MatchViewAdapter
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.databinding.FragmentMatchBinding
import com.renvozo.groupdating.libcore.base.BaseVMFragment
import com.renvozo.groupdating.libcore.ext.clickWithTrigger
import com.renvozo.groupdating.libcore.teemo.TeemoUtil
import com.renvozo.groupdating.ui.chat.ChatActivity
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import com.renvozo.groupdating.ui.hangout.preview.HangoutGuestPreviewActivity
import com.renvozo.groupdating.ui.home.MainViewModel
import com.renvozo.groupdating.ui.profile.ProfileActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import app.statusbar.StatusBarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import swipeable.com.layoutmanager.OnItemSwiped
import swipeable.com.layoutmanager.SwipeableTouchHelperCallback
import swipeable.com.layoutmanager.SwipeableLayoutManager
import swipeable.com.layoutmanager.touchelper.ItemTouchHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MatchFragment :
    BaseVMFragment<FragmentMatchBinding>(R.layout.fragment_match) {

    companion object {

        /**
         * Opens the group chat for the given group id as a group conversation, and does nothing
         * when the fragment has no context or the id is null.
         */
        internal fun openTeamChat(fragment: MatchFragment, id: String?) {
            val context = fragment.context ?: return
            val gid = id ?: return

            val chatInfo = ChatInfo()
            chatInfo.chatName = "队友频道"
            chatInfo.id = gid
            chatInfo.type = V2TIMConversation.V2TIM_GROUP
            ChatActivity.start(
                context,
                chatInfo,
                true
            )
        }
    }

    /**
     * These view models are shared with the host activity, so user, balance and team state here
     * match what other screens of that activity see.
     */
    private val hangoutViewModel by sharedViewModel<HangoutViewModel>()
    private val matchViewModel by sharedViewModel<MatchViewModel>()
    private val userViewModel by sharedViewModel<UserViewModel>()
    private val mainViewModel by sharedViewModel<MainViewModel>()
    private val adapter by lazy {
        MatchViewAdapter()
    }
    /**
     * Kept so the hello and bye buttons can swipe a card through the same callback a finger swipe
     * uses.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private var timestamp = 0L
    /**
     * Holds the last loaded readiness: 0 before any load, 1 after a solo load and 2 after a team
     * load. A change triggers a new fetch.
     */
    private var count = 0
    /**
     * Assigned in onCreate, so a card click can launch the preview.
     */
    private lateinit var previewLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the running greeting animation, so it can be cancelled before a new one starts or when
     * the fragment pauses.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Starts true, so the solo buttons begin hidden; the next button flips it.
     */
    private var swipeEnabled = true

    /**
     * Sends hi from the user's team to the top card, passing the card's activity id when there is
     * one, then logs the same pair to TeemoUtil. Nothing is sent for a solo user, a card without a
     * team id or a missing user. The card stays on the stack until the match event arrives.
     */
    private fun handleSayHi() {
        if (isAlone()) {
            return
        }
        val item = adapter.data[0]
        val gid = item.teamId ?: return
        val greetId = item.activityVO?.aid
        val user = userViewModel.currentUser ?: return
        matchViewModel.sayHi(gid, user.teamId!!, greetId)
        user.teamId?.let {
            TeemoUtil.sayHi(
                it.toString(),
                adapter.getItem(0).teamId.toString(),
                adapter.getItem(0).uids,
                adapter.getItem(0).k2Str,
                adapter.getItem(0).activityVO?.toJSONObject()
            )
        }
    }

    /**
     * Works like handleSayHi but sends bye, with the card's team id parsed to a Long; the log
     * carries the same fields.
     */
    private fun handleBye() {
        if (isAlone()) {
            return
        }
        val uid = adapter.data[0].teamId?.toLong() ?: return
        val user = userViewModel.currentUser ?: return
        matchViewModel.sayBye(uid, user.teamId!!)
        user.teamId?.let {
            TeemoUtil.sayBye(
                it.toString(),
                adapter.getItem(0).teamId.toString(),
                adapter.getItem(0).uids,
                adapter.getItem(0).k2Str,
                adapter.getItem(0).activityVO?.toJSONObject()
            )
        }
    }

    /**
     * A user counts as alone when there is no current user, no team, no known member count, or
     * fewer than two members. For example, memberCount 1 gives true and 2 gives false.
     */
    private fun isAlone(): Boolean {
        val user = userViewModel.currentUser ?: return true
        user.teamId ?: return true
        val count = user.memberCount ?: return true
        return count < 2
    }

    // Returns true when the top card must not be swiped.
    private fun canSwipe(): Boolean {
        if (!isAlone() && (mainViewModel.matchBalance.value ?: 0) <= 0) {
            // In a team with no match balance left.
            return true
        }

        // An empty stack also blocks swiping.
        if (adapter.data.size < 1) {
            return true
        }
        val type = adapter.data[0].itemType
        // A top card of item type 1 or 2 blocks swiping. Any other type allows it once the balance
        // check has passed.
        if (type == 1 || type == 2) {
            return true
        }
        return false
    }

    /**
     * Reloads the list from the start, and solo users get preview results.
     */
    private fun fetchMatches() {
        matchViewModel.getRecommendTeam(
            isRefresh = true,
            isPreview = isAlone()
        )
    }

    private fun showGreetingToast(isHi: Boolean) {
        // Stops any earlier toast first, and its cancel listener hides the image, so two toasts
        // never overlap.
        cancelToastAnimation()
        binding.matchTipImage.setImageResource(
            if (isHi) R.drawable.icon_match_toast_hi
            else R.drawable.icon_match_toast_bye
        )
        val fadeInAlpha = ObjectAnimator.ofFloat(
            binding.matchTipImage,
            "alpha",
            0.0f,
            1.0f
        ).apply {
            duration = 250
        }
        // Hi slides in from the left, bye from the right, each starting a quarter of the screen width away
        // from rest.
        val slideX = if (isHi) {
            // On a screen 1080 px wide, the image starts 270 px left of its rest position.
            ObjectAnimator.ofFloat(
                binding.matchTipImage,
                "translationX",
                -ScreenUtils.getScreenWidth() / 4f,
                0f
            ).apply {
                duration = 300
            }
        } else {
            ObjectAnimator.ofFloat(
                binding.matchTipImage,
                "translationX",
                ScreenUtils.getScreenWidth() / 4f,
                0f
            ).apply {
                duration = 300
            }
        }

        val fadeOutAlpha = ObjectAnimator.ofFloat(
            binding.matchTipImage,
            "alpha",
            1.0f,
            0f
        ).apply {
            duration = 300
        }
        animatorSet = AnimatorSet().apply {
            // Fade-in and slide start together. Fade-out starts when the 250 ms fade-in ends, so
            // it overlaps the last 50 ms of the slide and the whole toast lasts 550 ms.
            play(fadeInAlpha).with(slideX).before(fadeOutAlpha)
            // The image is visible only while the set runs, because both end and cancel hide it.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.matchTipImage.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.matchTipImage.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    binding.matchTipImage.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    private fun cancelToastAnimation() {
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }
    }

    /**
     * Solo users get the next button and bottom tip, and team users get the hello and bye buttons.
     * In either mode the shown pair is hidden when the argument is true and visible when it is
     * false. The other mode's pair is always hidden.
     */
    private fun updateActionViews(swipeEnabled: Boolean) {
        if (isAlone()) {
            binding.nextImage.visibility = if (swipeEnabled) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.bottomTip.visibility = if (swipeEnabled) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.helloImage.visibility = View.GONE
            binding.byeImage.visibility = View.GONE
        } else {
            binding.helloImage.visibility = if (swipeEnabled) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.byeImage.visibility = if (swipeEnabled) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.nextImage.visibility = View.GONE
            binding.bottomTip.visibility = View.GONE
        }
    }

    /**
     * Drops the top card, then follows up: it refetches and reloads the balance when the stack
     * empties, spends one local match balance for teams, refreshes the buttons when one card or
     * none is left, and logs a view of the new top card.
     */
    private fun onCardRemoved() {
        adapter.data.removeAt(0)
        adapter.notifyDataSetChanged()

        // The empty check runs after the removal, so taking the last card starts a new fetch.
        if (CollectionUtils.isEmpty(adapter.data)) {
            fetchMatches()
            mainViewModel.getMatchBalance()
        }

        if (!isAlone()) {
            // A null balance becomes 0 rather than -1, and 3 becomes 2. Setting the value also
            // fires the balance observer, which re-applies the buttons.
            val matchBalance = mainViewModel.matchBalance.value?.minus(1) ?: 0
            mainViewModel.matchBalance.value = matchBalance
        }

        // With one card or none left, the buttons follow canSwipe, which returns true for an empty
        // stack and so hides them.
        if (adapter.data.size <= 1) {
            updateActionViews(canSwipe())
        }

        if (adapter.data.isNotEmpty()) {
            val item = adapter.getItem(0)
            // Solo users log a preview, and teams log a view that also records whether the card
            // has any likes.
            if (isAlone()) {
                TeemoUtil.teamPreview(
                    userViewModel.currentUser?.teamId?.toString(),
                    item.teamId.toString(),
                    item.uids,
                    item.activityVO?.toJSONObject()
                )
            } else {
                userViewModel.currentUser?.teamId?.let {
                    TeemoUtil.teamView(
                        it.toString(),
                        item.teamId.toString(),
                        item.uids,
                        item.likeCount > 0,
                        item.k2Str,
                        item.activityVO?.toJSONObject()
                    )
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtils.addStatusBarPadding(context, binding.titleBar)

        val callback = object : SwipeableTouchHelperCallback(object : OnItemSwiped {
            override fun onItemSwipedRight() {
                handleSayHi()
            }

            override fun onItemSwipedLeft() {
                handleBye()
            }

            override fun onItemSwiped() {
                // Solo swipes only remove the card; team swipes act through the right and left swipes.
                if (isAlone()) {
                    onCardRemoved()
                }
            }

            override fun onItemSwipedUp() {}

            override fun onItemSwipedDown() {}
        }) {
            // Returning 0 turns swiping off whenever canSwipe reports a blocked state. Otherwise
            // only left and right are allowed, so the up and down callbacks never act.
            override fun getAllowedSwipeDirectionsMovementFlags(holder: RecyclerView.ViewHolder?): Int {
                return if (canSwipe()) {
                    0
                } else {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }
            }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }

        ItemTouchHelper(callback).apply {
            itemTouchHelper = this
            attachToRecyclerView(binding.recyclerView)
        }

        binding.recyclerView.apply {
            // Card stack layout settings.
            val manager = SwipeableLayoutManager()
            manager.angle = 10
            manager.animationDuration = 350L
            manager.maxShowCount = 3
            manager.scaleGap = 0.1f
            manager.transYGap = 0
            setLayoutManager(manager)
        }.adapter = adapter.apply {
            setOnViewMoreListener(object : MatchViewAdapter.OnViewMoreListener {
                override fun onViewMore() {
                    // The view-more tap only sets matchTabClick on the shared main view model, and
                    // observers of that value act on it.
                    mainViewModel.matchTabClick.value = true
                }
            })
            userClickListener = {
                ProfileActivity.start(requireContext(), it.uid)
            }
            // Loads the current user and, when the user has a team, that team's info, then opens
            // the guest preview. The preview's answer comes back through the callback registered
            // in onCreate.
            teamCardClickListener = { team, _, _ ->
                lifecycleScope.launch {
                    val user = hangoutViewModel.getUserSelf()!!
                    val self = user.teamId?.let { teamId ->
                        hangoutViewModel.getTeamInfo(teamId, user.uid)
                    }

                    previewLauncher.launch(
                        HangoutGuestPreviewActivity.newIntent(
                            requireContext(),
                            user,
                            team,
                            self
                        )
                    )
                }
            }
        }

        // Swipes the RecyclerView's first child view in code, so the tap runs the same callback as
        // a finger swipe: right for hi, left for bye.
        binding.helloImage.setOnClickListener {
            itemTouchHelper?.swipe(
                binding.recyclerView.getChildViewHolder(binding.recyclerView.getChildAt(0)),
                ItemTouchHelper.RIGHT
            )
        }
        binding.byeImage.setOnClickListener {
            itemTouchHelper?.swipe(
                binding.recyclerView.getChildViewHolder(binding.recyclerView.getChildAt(0)),
                ItemTouchHelper.LEFT
            )
        }
        // Flips the solo buttons between shown and hidden.
        binding.nextImage.setOnClickListener {
            swipeEnabled = !swipeEnabled
            updateActionViews(swipeEnabled)
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        // A failed request posts null, which does not rebind.
        userViewModel.userLiveData.observe(this, Observer { user ->
            user?.let {
                binding.data = it
                updateActionViews(swipeEnabled)
                // A team still waiting for its second member shares its code from the invite text.
                if (it.teamId != null && isAlone()) {
                    binding.inviteText.text = "邀请朋友"
                    binding.inviteText.clickWithTrigger(block = ShareTeamCodeAction(it, this))
                }
                // The cards load for the first user and again when team readiness flips (1 alone, 2 a team).
                val ready = if (isAlone()) 1 else 2
                if (count != ready) {
                    count = ready
                    fetchMatches()
                }
            }
        })

        // Balance changes, including the local decrement in onCardRemoved, re-apply the buttons
        // with the stored swipeEnabled.
        mainViewModel.matchBalance.observe(this, Observer {
            updateActionViews(swipeEnabled)
        })

        matchViewModel.teams.observe(this, Observer {
            // Drops null entries and replaces the adapter data with the new list.
            adapter.setList(it.filterNotNull())
            updateActionViews(swipeEnabled)
        })

        matchViewModel.matchEvent.observe(this, Observer {
            // A hi, a bye or a match takes the top card away, as a solo swipe does.
            if (it.didHi != null || it.didBye != null || it.matchSuccess != null) {
                onCardRemoved()
            }
            // A match shows the success dialog with the other team's faces; its confirm opens the new group chat.
            it.matchSuccess?.let { success ->
                MatchSuccessDialog().apply {
                    // The dialog receives the other team's pictures under the key intent_key_list.
                    arguments = Bundle().apply { putStringArrayList("intent_key_list", success.picList) }
                    listener = ChatOpenCallback(this@MatchFragment, success)
                }.show(childFragmentManager, "")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API needs registration before the fragment starts, so it happens
        // here. True means hi and false means bye.
        previewLauncher =
            registerForActivityResult(HangoutGuestPreviewActivity.Contract()) { accept ->
                when (accept) {
                    true -> handleSayHi()
                    false -> handleBye()
                    // Closing the preview without choosing leaves the card in place.
                    null -> {}
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling hides the toast image through the set's cancel listener, so no half-played
        // toast is left when the fragment returns.
        cancelToastAnimation()
    }
}
