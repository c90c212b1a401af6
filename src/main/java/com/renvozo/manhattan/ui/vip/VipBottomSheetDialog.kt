/*
 * Builds a full-screen bottom sheet with a paged comment list, a tab indicator showing the comment
 * count, the user's avatar and an input bar that opens a comment input dialog. Callers create it
 * through newInstance, whose argument bundle initView reads back into the target fields;
 * setListeners then relies on those fields and on the input bar's click listener that initView
 * installs. Comment data lives in a Koin view model shared with the host activity: conversation
 * changes refresh commentCounts, which the navigator reads when it rebuilds tab titles. Submitted
 * text is sent through the view model, and resetContent then clears the reply target and shows the
 * submitted text.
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogBasicBottomSheetBinding
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import app.download.permission.ImageLoader
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.utils.UserManager
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VipBottomSheetDialog :
    BaseBottomSheetDialogFragment<DialogBasicBottomSheetBinding>(R.layout.dialog_basic_bottom_sheet) {

    companion object Factory {
        /**
         * Stores every parameter in the argument bundle under the keys that initView and
         * setListeners read back; the defaults of -1, null and false mean no target message, no
         * prefilled content and no automatic input dialog. positionId has no default, so callers
         * must pass it, even as null.
         */
        fun newInstance(
            targetOriginalContent: String? = null,
            targetIdMessage: Long = -1,
            targetShowInputDialog: Boolean = false,
            positionId: String?, message: MessageBean? = null, conversationBean: ConversationBean? = null
        ): VipBottomSheetDialog {
            val args = Bundle()
            args.putString("intent_target_original_content", targetOriginalContent)
            args.putLong("intent_target_id_message", targetIdMessage)
            args.putBoolean("intent_target_show_input_dialog", targetShowInputDialog)
            args.putString("intent_position_id", positionId)
            args.putSerializable("intent_message_bean", message)
            args.putSerializable("intent_conversation_bean", conversationBean)
            return VipBottomSheetDialog().apply {
                arguments = args
            }
        }

        /**
         * Used after a submission: it clears the target message id, prefilled content and
         * auto-open flag so later inputs start fresh, and shows the submitted body, or the hint
         * string when the body is null or empty. It writes to the binding, so the dialog's view
         * must still exist.
         */
        private fun resetContent(dialog: VipBottomSheetDialog, content: String?) {
            dialog.targetIdMessage = -1
            dialog.targetOriginalContent = null
            dialog.targetShowInputDialog = false
            dialog.binding.tvContent.text =
                if (StringUtils.isEmpty(content)) StringUtils.getString(
                    R.string.detail_edit_hint_say_something
                ) else content
        }
    }

    /**
     * Scoped to the host activity through Koin, so conversation, musicId and the live data are
     * shared with other screens of that activity.
     */
    private val viewModel: ZitiaoDetailsViewModel by sharedViewModel()

    /** 底部关闭的回调. */
    var dismissListener: DismissListener? = null

    /**
     * Assigned in initView; refreshCommentCounts uses it, so neither the conversation observer nor
     * refreshCommentCounts may run before initView.
     */
    private lateinit var commonNavigator: CommonNavigator

    /**
     * The three target fields come from the arguments in initView and are reset by resetContent
     * after a submission.
     */
    private var targetOriginalContent: String? = null

    private var targetShowInputDialog = false

    /**
     * -1 means no target message; this value is passed to sendCommentReplyBlock on each input-bar
     * submission.
     */
    private var targetIdMessage: Long = -1

    private var inputDialog: VipInputDialogFragment? = null

    private var positionId: String? = null

    /**
     * Pages are created once per dialog and given to the pager adapter by index; the adapter
     * counts fragments and the navigator counts titles, so both arrays must stay the same length.
     */
    private val fragments = arrayOf<Fragment>(
        ZitiaoCommentListFragment()
    )

    private val titles = arrayOf(
        StringUtils.getString(R.string.base_comment)
    )

    /**
     * Indexed by tab position; only as many slots as titles are written and read, so titles must
     * not outgrow this array.
     */
    private val commentCounts = LongArray(2)


    /**
     * Opens the input dialog at once when requested by simulating a click on the input bar, which
     * only works after initView has read the flag and set that click listener. It also clears
     * musicId and replaces the shared conversation with the one from the arguments, keeping the
     * existing one when that argument is null.
     */
    override fun setListeners() {

        if (targetShowInputDialog) {
            binding.llBottomInput.performClick()
        }

        viewModel.musicId = null
        val bean = arguments?.getSerializable("intent_conversation_bean") as ConversationBean?
        if (bean != null) {
            viewModel.conversation = bean
        }
    }

    /**
     * Both observers follow the view lifecycle and stop when the view is destroyed; each
     * conversation change recomputes the tab counts, and view model messages are shown as toasts.
     */
    override fun loadData() {
        viewModel.conversationLiveData.observe(viewLifecycleOwner, Observer {
            refreshCommentCounts()
        })
        viewModel.messageLiveData.observe(viewLifecycleOwner, ToastObserver)
    }

    /**
     * Returns without doing anything when no user is being replied to. Otherwise it runs a login
     * check and, inside its callback, opens a reply dialog for the user's nickname, prefilled with
     * originalBody.
     */
    fun replyComment(commentId: Long, replyId: Long, repliedUser: UserBean?, originalBody: String?) {
        if (repliedUser == null) {
            return
        }
        val nickname = repliedUser.nickname
        val callback = object : VipInputDialogFragment.InputListener {
            override fun onSubmit(body: String) {
                resetContent(this@VipBottomSheetDialog, body)
            }

            // Sends the reply for any body it is asked about and accepts every body.
            override fun isSubmittable(body: String): Boolean {
                viewModel.sendCommentReply(commentId, replyId, repliedUser, body, positionId)
                return true
            }
        }
        // Nothing opens while the fragment has no context.
        context?.let {
            ConfigConstants.checkLogin(it) {
                inputDialog = VipInputDialogFragment.show(this@VipBottomSheetDialog, nickname, originalBody, callback)
            }
        }
    }

    /**
     * Called during setup and on each page selection. It shows the current user's avatar and
     * displays musicId as the input text, or the hint when musicId is empty; requireContext throws
     * if the fragment is detached.
     */
    fun refreshUserInfo() {
        binding.ivAvatar.isVisible = true
        ImageLoader.loadImage(
            requireContext(),
            UserManager.currentUser()?.avatar,
            binding.ivAvatar
        )
        setContentText(viewModel.musicId)
    }

    fun setContentText(content: String?) {
        binding.tvContent.text =
            if (TextUtils.isEmpty(content)) StringUtils.getString(R.string.detail_edit_hint_say_something) else content
    }

    /**
     * Copies the conversation's commentCount into every tab slot, using 0 when there is no
     * conversation or count. It then rebuilds the navigator so getTitleView reformats the titles
     * with the new numbers.
     */
    private fun refreshCommentCounts() {
        for (i in titles.indices) {
            commentCounts[i] = viewModel.conversation?.commentCount ?: 0
        }
        commonNavigator.notifyDataSetChanged()
    }

    override fun initView() {
        // ADJUST_NOTHING stops the window from resizing when the keyboard opens; this is skipped
        // when the fragment has no dialog.
        if (dialog != null) {
            requireDialog().window?.run {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }

        // requireArguments throws when the fragment was created without arguments, so instances
        // must come from newInstance.
        targetOriginalContent = requireArguments().getString("intent_target_original_content")
        targetIdMessage = requireArguments().getLong("intent_target_id_message")
        targetShowInputDialog = requireArguments().getBoolean("intent_target_show_input_dialog")
        positionId = requireArguments().getString("intent_position_id")
        binding.vpContent.adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }
            }

        // Turns off the overscroll glow only when the pager's first child is a RecyclerView.
        if (binding.vpContent.getChildAt(0) != null && binding.vpContent.getChildAt(0) is RecyclerView) {
            (binding.vpContent.getChildAt(0) as RecyclerView?)!!.overScrollMode = View.OVER_SCROLL_NEVER
        }

        commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = SizeUtils.dp2px(3F).toFloat()
                indicator.lineHeight = SizeUtils.dp2px(3F).toFloat()
                indicator.lineWidth = SizeUtils.dp2px(28F).toFloat()
                indicator.setColors(ColorUtils.getColor(R.color.basic_violet))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = ColorUtils.getColor(R.color.black40)
                titleView.selectedColor = ColorUtils.getColor(R.color.black100)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                titleView.setPadding(
                    SizeUtils.dp2px(12F),
                    0,
                    SizeUtils.dp2px(12F),
                    0
                )
                titleView.setOnClickListener { binding.vpContent.currentItem = index }
                // Count formatting: 150 gives " 99+", 0 or a negative value gives "", and 5 gives
                // " 5". The leading space separates the count from the title.
                val count =
                    commentCounts[index]
                val commentCount: String = when {
                    count > 99 -> {
                        " 99+"
                    }
                    count <= 0 -> {
                        ""
                    }
                    else -> {
                        " $count"
                    }
                }
                // the count part is drawn smaller and vertically centred next to the title
                SpanUtils.with(titleView)
                    .append(titles[index])
                    .append(commentCount)
                    .setFontSize(11, true)
                    .setVerticalAlign(2)
                    .create()
                return titleView
            }
        }
        // Binding the indicator to the pager keeps tab highlighting and paging in step in both
        // directions.
        binding.indicator.navigator = commonNavigator
        ViewPagerHelper.bind(binding.indicator, binding.vpContent)
        // Must come after commonNavigator is assigned above.
        refreshCommentCounts()
        refreshUserInfo()
        // Ends setup with the hint text, replacing whatever musicId text refreshUserInfo just set.
        setContentText(null)
        // Dismissing by either path also notifies dismissListener through onDismiss.
        binding.viewTouchOutside.setOnClickListener { dismiss() }
        binding.ivClose.setOnClickListener { dismiss() }
        // Registered after the first refresh, so only later page selections trigger
        // refreshUserInfo through the listener.
        binding.vpContent.addOnPageChangeListener(PageSelectedListener(this))

        // Each click builds a new input dialog with the current avatar (an empty string when no
        // user is logged in) and any prefilled target content. Accepted bodies go to
        // sendCommentReplyBlock with the target message id, which is -1 once resetContent has run.
        binding.llBottomInput.setOnClickListener {
            inputDialog = VipInputDialogFragment(
                UserManager.currentUser()?.avatar ?: "",
                null,
                targetOriginalContent,
                null,
                object : VipInputDialogFragment.InputListener {
                    override fun onSubmit(body: String) {
                        resetContent(this@VipBottomSheetDialog, body)
                    }

                    override fun isSubmittable(body: String): Boolean {
                        viewModel.sendCommentReplyBlock(
                            null,
                            body, positionId, targetIdMessage
                        )
                        return true
                    }

                })
            inputDialog?.show(childFragmentManager, null)
        }
    }

    /**
     * Makes the sheet fill the screen. The container gets a transparent background and a
     * match-parent height, and its behavior gets a peek height equal to the screen height and the
     * expanded state, so the sheet opens fully rather than peeking.
     */
    override fun onStart() {
        super.onStart()

        val dialog =
            this.dialog as BottomSheetDialog?
        dialog?.let {
            val bottomSheetInternal =
                it.delegate.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
            bottomSheetInternal?.let { sheet ->
                sheet.background = ColorDrawable(Color.TRANSPARENT)
                val layoutParams =
                    sheet.layoutParams as CoordinatorLayout.LayoutParams

                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                sheet.layoutParams = layoutParams
                val behavior: MBottomSheetBehavior<*> =
                    MBottomSheetBehavior.from<View>(sheet)
                behavior.peekHeight = ScreenUtils.getScreenHeight()
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Runs the base dismiss handling first, then tells the listener; with no listener set, nothing
     * more happens.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    /**
     * Implemented by callers that need to react when the sheet closes; attach it through
     * dismissListener.
     */
    interface DismissListener {
        /** 底部菜单被关闭时的回调. */
        fun onDismiss()
    }
}
