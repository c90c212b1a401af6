/*
 * Shows a full-height bottom sheet with a tabbed comment list, a tab title that carries a
 * comment-count badge, and an input bar that opens VipInputDialogFragment to post a comment or a
 * reply. create() packs the launch options into the arguments; initView reads them back, builds
 * the pager and tab navigator, seeds the shared ZitiaoDetailsViewModel and wires the clicks.
 * loadData then refreshes the badge whenever the conversation changes and toasts any non-empty
 * message the view model posts. The view model is shared with the host through Koin, so
 * conversation, musicId and messageLiveData are state this dialog reads and overwrites for others
 * too.
 */
package com.renvozo.manhattan.ui.vip

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.clipboard.ToastUtils
import app.download.permission.ImageLoader
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogBaseBottomSheetBinding
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CommentListBottomSheetDialog : BaseBottomSheetDialogFragment<DialogBaseBottomSheetBinding>(R.layout.dialog_base_bottom_sheet) {
    private val viewModel: ZitiaoDetailsViewModel by sharedViewModel()
    private val titles = arrayOf(StringUtils.getString(R.string.base_comment))
    private val fragments = arrayOf<Fragment>(ZitiaoCommentListFragment())
    /**
     * Badge counts indexed by tab position; updateCommentCounts writes only the first titles.size
     * slots and the title views read them by index.
     */
    private val commentCounts = LongArray(2)
    private var originalContent: String? = null
    /**
     * -1 means no target message; the value is handed to sendCommentReplyBlock when the bottom
     * input is submitted.
     */
    private var messageId = -1L
    private var showInputDialog = false
    private lateinit var commonNavigator: CommonNavigator
    private var inputDialog: VipInputDialogFragment? = null
    private var positionId: String? = null
    var dismissListener: DismissListener? = null
    override fun setListeners() {
        if (showInputDialog) {
            // Goes through the input bar's own click listener, so the login check and dialog setup
            // match a manual tap.
            binding.llBottomInput.performClick()
        }
        // Once musicId is null, later showUserAvatar calls (on page change) fall back to the hint
        // text.
        viewModel.musicId = null
    }

    override fun loadData() {
        viewModel.conversationLiveData.observe(viewLifecycleOwner) {
            updateCommentCounts()
        }
        // A new LiveData holds no value, so the observer below is not handed a message posted
        // before this dialog existed.
        viewModel.messageLiveData = MutableLiveData()
        viewModel.messageLiveData.observe(viewLifecycleOwner, ContentObserver.instance)
    }

    private class ContentObserver : Observer<String> {
        override fun onChanged(t: String?) {
            // Null or empty strings are dropped, so posting "" clears nothing and shows no toast.
            if (!StringUtils.isEmpty(t)) {
                ToastUtils.show(t)
            }
        }

        companion object {
            val instance = ContentObserver()
        }
    }

    /**
     * Opens the input dialog addressed to repliedUser; with a null user nothing happens.
     * Submitting sends the reply through the view model with the stored positionId and then resets
     * the bottom bar text.
     */
    fun showReplyDialog(commentId: Long, replyToId: Long, repliedUser: UserBean?, originalBody: String?) {
        if (repliedUser == null) {
            return
        }
        val nickname = repliedUser.nickname
        val inputListener = object : VipInputDialogFragment.InputListener {
            override fun onSubmit(body: String) {
                resetInputContent(body)
            }

            override fun isSubmittable(body: String): Boolean {
                viewModel.sendCommentReply(commentId, replyToId, repliedUser, body, positionId)
                return true
            }
        }
        // With no context (fragment detached) the dialog is silently not shown.
        context?.let {
            ConfigConstants.checkLogin(it) {
                inputDialog = VipInputDialogFragment.show(this@CommentListBottomSheetDialog, nickname, originalBody, inputListener)
            }
        }
    }

    private fun showUserAvatar() {
        with(binding.ivAvatar) {
            visibility = View.VISIBLE
            ImageLoader.loadImage(requireContext(), UserManager.currentUser()?.avatar, binding.ivAvatar)
        }
        showContent(viewModel.musicId)
    }

    /**
     * Clears the pre-filled draft, target message and auto-open flag, so the next tap on the input
     * bar starts an untargeted comment; the bar shows the submitted text, or the hint when it is
     * empty.
     */
    private fun resetInputContent(content: String?) {
        originalContent = null
        messageId = -1L
        showInputDialog = false
        binding.tvContent.text = if (StringUtils.isEmpty(content)) {
            StringUtils.getString(R.string.detail_edit_hint_say_something)
        } else {
            content
        }
    }

    private fun showContent(content: String?) {
        binding.tvContent.text = if (TextUtils.isEmpty(content)) {
            StringUtils.getString(R.string.detail_edit_hint_say_something)
        } else {
            content
        }
    }

    /**
     * Every tab gets the same conversation total, 0 when there is no conversation. commonNavigator
     * must already be assigned, and notifyDataSetChanged rebuilds the title views so getTitleView
     * recomputes each badge.
     */
    private fun updateCommentCounts() {
        for (i in titles.indices) {
            commentCounts[i] = viewModel.conversation?.commentCount ?: 0L
        }
        commonNavigator.notifyDataSetChanged()
    }

    override fun initView() {
        if (dialog != null && requireDialog().window != null) {
            // The layout is not adjusted when the soft keyboard opens
            requireDialog().window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // These keys must match the ones written in create(); a missing string reads as null.
        this.originalContent = requireArguments().getString("intent_target_original_content")
        this.messageId = requireArguments().getLong("intent_target_id_message")
        this.showInputDialog = requireArguments().getBoolean("intent_target_show_input_dialog")
        this.positionId = requireArguments().getString("intent_position_id")
        // Pages come straight from the fixed fragments array, so each position always maps to the
        // same fragment instance.
        binding.vpContent.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        if (binding.vpContent.getChildAt(0) != null && binding.vpContent.getChildAt(0) is RecyclerView) {
            val ChildAt = binding.vpContent.getChildAt(0)
            ChildAt.overScrollMode = View.OVER_SCROLL_NEVER
        }
        commonNavigator = CommonNavigator(this.context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY makes the indicator use the fixed 28dp lineWidth instead of the
                    // title width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = SizeUtils.dp2px(3f).toFloat()
                    lineHeight = SizeUtils.dp2px(3f).toFloat()
                    lineWidth = SizeUtils.dp2px(28f).toFloat()
                    setColors(ColorUtils.getColor(R.color.basic_violet))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ColorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.setNormalColor(ColorUtils.getColor(R.color.black40))
                simplePagerTitleView.setSelectedColor(ColorUtils.getColor(R.color.black100))
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                simplePagerTitleView.setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
                simplePagerTitleView.setOnClickListener {
                    binding.vpContent.currentItem = index
                }
                val simpleHanziPinyinFormat = " "
                // Badge text by count: 150 gives " 99+", 7 gives " 7", 0 gives "" so only the
                // title shows.
                val valueOf = commentCounts[index]
                val badgeNumber = if (valueOf > 99) {
                    " 99+"
                } else if (valueOf > 0) {
                    "$simpleHanziPinyinFormat$valueOf"
                } else {
                    ""
                }
                // The title keeps its normal size and the badge text after it is drawn at 11 (dp,
                // per the second argument).
                SpanUtils.with(simplePagerTitleView)
                        .append(titles[index])
                        .append(badgeNumber)
                        .setFontSize(11, true)
                        .setVerticalAlign(2)
                        .create()
                return simplePagerTitleView
            }
        }
        binding.indicator.navigator = commonNavigator
        ViewPagerHelper.bind(binding.indicator, binding.vpContent)
        // The conversation argument only replaces the view model's value when one was passed;
        // otherwise whatever the shared view model already holds is kept.
        val conversation = arguments?.getSerializable("intent_conversation_bean") as ConversationBean?
        if (conversation != null) {
            viewModel.conversation = conversation
        }
        // Must come after commonNavigator is assigned above, since updateCommentCounts notifies
        // it.
        updateCommentCounts()
        showUserAvatar()
        showContent(null)

        binding.viewTouchOutside.setOnClickListener { dismiss() }
        binding.ivClose.setOnClickListener { dismiss() }
        // Each page switch re-shows the avatar and the bar text from viewModel.musicId.
        binding.vpContent.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                showUserAvatar()
            }
        })

        binding.llBottomInput.setOnClickListener {
            ConfigConstants.checkLogin(requireContext()) {
                // No nickname is passed, so this is a top-level comment, pre-filled with
                // originalContent and sent against messageId.
                inputDialog = VipInputDialogFragment.show(this, null, originalContent, object : VipInputDialogFragment.InputListener {
                    override fun onSubmit(content: String) = resetInputContent(content)

                    override fun isSubmittable(content: String): Boolean {
                        viewModel.sendCommentReplyBlock(null, content, positionId, messageId)
                        return true
                    }
                })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class handles the dismissal; the listener is optional.
        dismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // Safe cast: if the dialog is missing, the sheet keeps its default size.
        val dialog = dialog as BottomSheetDialog?
        if (dialog != null) {
            val bottomSheet = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheet != null) {
                // Makes the sheet container transparent so only the layout's own background is
                // visible.
                bottomSheet!!.background = ColorDrawable(Color.TRANSPARENT)
                val layoutParams = bottomSheet!!.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet!!.layoutParams = layoutParams
                val behavior = MBottomSheetBehavior.from(bottomSheet!!)
                // A peek height equal to the screen height, together with MATCH_PARENT height and
                // STATE_EXPANDED, opens the sheet at full height at once rather than at a partial
                // peek.
                behavior.setPeekHeight(ScreenUtils.getScreenHeight())
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    interface DismissListener {
        fun onDismiss()
    }


    companion object {

        /**
         * Builds the dialog with its options in the arguments bundle so they are restored with the
         * fragment; positionId has no default and must always be supplied.
         */
        fun create(
                targetOriginalContent: String? = null,
                targetIdMessage: Long = -1L,
                targetShowInputDialog: Boolean = false,
                positionId: String?,
                message: MessageBean? = null,
                conversation: ConversationBean? = null
        ) = CommentListBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putString("intent_target_original_content", targetOriginalContent)
                putLong("intent_target_id_message", targetIdMessage)
                putBoolean("intent_target_show_input_dialog", targetShowInputDialog)
                putString("intent_position_id", positionId)
                putSerializable("intent_message_bean", message)
                putSerializable("intent_conversation_bean", conversation)
            }
        }
    }


}
