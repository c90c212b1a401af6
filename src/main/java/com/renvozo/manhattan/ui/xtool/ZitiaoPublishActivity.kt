/*
 * Runs the screen where a chat-record post is prepared and published, either from freshly picked
 * photos or from a conversation opened again for editing. The companion starters put extras that
 * parseIntent reads before creation. initView wires the views and adapters, and initData seeds
 * ZitiaoPublishViewModel, whose LiveData streams drive the screen through the observers in
 * initListener. Status strings move the page between a transcoding state, with the toolbar locked
 * and a breathing preview, and a ready state built by showProcessingSuccess. Chosen music and
 * edited speakers come back through onActivityResult, and the page closes itself when an
 * EventXtoolPublishSuccess is posted on the EventBus.
 */
package com.renvozo.manhattan.ui.xtool

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseMessageAdapter
import com.renvozo.manhattan.adapter.HorizontalBreatheAdapter
import com.renvozo.manhattan.adapter.TopicPublishSelectAdapter
import com.renvozo.manhattan.databinding.ActivityZitiaoPublishBinding
import com.renvozo.manhattan.databinding.ViewPublishOcrTipsFooterBinding
import com.renvozo.manhattan.databinding.ViewPublishUserMarkTipsHeaderBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MusicBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.model.event.EventXtoolPublishExit
import com.renvozo.manhattan.model.event.EventXtoolPublishSuccess
import com.renvozo.manhattan.ui.music.MusicListActivity
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoPublishViewModel
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import com.renvozo.manhattan.widget.message.MessageTitleView
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import lib.base.app.anim.interpolator.Interpolators
import app.download.permission.ImageLoader
import lib.base.app.helper.InputHelper
import app.download.permission.TransferManager
import com.renvozo.manhattan.utils.UserManager
import lib.base.app.text.topic.api.TopicParser
import lib.base.app.text.topic.api.TopicParser as TopicTextHandler
import lib.base.app.text.topic.impl.DefaultTopicParser
import lib.base.app.util.stat.TrackingHelper
import app.clipboard.ToastUtils as ToastHelper
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onSingleClick
import com.blankj.utilcode.util.ColorUtils as ColorHelper
import app.locale.DensityUtils as DensityHelper
import app.utils.ResUtils as DrawableHelper
import com.blankj.utilcode.util.KeyboardUtils as SoftKeyboardHelper
import com.blankj.utilcode.util.StringUtils as TextUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZitiaoPublishActivity :
    BaseVMActivity<ActivityZitiaoPublishBinding>(R.layout.activity_zitiao_publish) {

    companion object {
        /**
         * Entry point for a new post from local photos; the reedit flag is not put, so parseIntent
         * leaves isReedit false and the conversation extra absent.
         */
        fun startWithPhotos(context: Context, createFilePaths: ArrayList<String>, topic: TopicBean?) {
            val intent = Intent(context, ZitiaoPublishActivity::class.java)
            // The extra keys here must match the ones parseIntent reads, or the activity starts
            // with null fields.
            intent.putStringArrayListExtra("intent_extra_photo_file_path_list", createFilePaths)
            intent.putExtra("intent_extra_topic", topic)
            context.startActivity(intent)
        }

        /**
         * Entry point for an existing conversation; isReedit switches the titles, skips the exit
         * dialog and changes which analytics event and follow-up screen a successful publish leads
         * to.
         */
        fun startWithConversation(
            context: Context, createConversation: ConversationBean, isReedit: Boolean,
        ) {
            val intent = Intent(context, ZitiaoPublishActivity::class.java)
            intent.putExtra("intent_extra_conversation", createConversation)
            intent.putExtra("intent_extra_is_reedit", isReedit)
            context.startActivity(intent)
        }
    }

    /**
     * Shows the conversation's messages, with tip, corner and title views added around them as
     * headers and footers in initView.
     */
    val mAdapter: BaseMessageAdapter by lazy { BaseMessageAdapter() }
    /**
     * Holds the local file list shown as a horizontal preview while transcoding runs; initData
     * fills it from the view model.
     */
    val mHorizonBreatheAdapter: HorizontalBreatheAdapter by lazy { HorizontalBreatheAdapter() }
    /**
     * Topic suggestions from topicsLiveData; its click handler in initView casts every item to
     * TopicBean.
     */
    val topicListAdapter: TopicPublishSelectAdapter by lazy { TopicPublishSelectAdapter() }

    val viewModel: ZitiaoPublishViewModel by viewModel()
    /**
     * Set by parseIntent only when started through startWithConversation; initData uses it to seed
     * the view model.
     */
    private var conversation: ConversationBean? = null
    /**
     * Set by parseIntent only when started through startWithPhotos; initData uploads these files.
     */
    private var photoFilePaths: List<String>? = null
    /**
     * When non-null, initData pre-fills the input with its name, showProcessingSuccess marks the
     * post as created from a topic, and exitPage never reports success to EventXtoolPublishExit.
     */
    private var topic: TopicBean? = null
    var isReedit: Boolean = false

    private lateinit var messageTitleView: MessageTitleView

    /**
     * Makes the media hint toast in showProcessingSuccess show at most once per activity instance,
     * even though that method runs for both the status and the conversation observers.
     */
    private var hasShownHint: Boolean = false
    var destroyJob: Job? = null

    /**
     * Breathing alpha animation on the preview during transcoding; kept so that a later status,
     * showProcessingSuccess or onDestroy can cancel it.
     */
    private var statusAnimator: ObjectAnimator? = null

    /**
     * Either 0 or 1; set to 1 when the edit button is tapped and sent as the is_edited analytics
     * value on publish.
     */
    private var isEdited = 0
    /**
     * Turned false in initData for a conversation without local files, which makes both open
     * visible-range labels read as having no original and is passed to the visible-range dialog.
     */
    private var showOriginal = true

    override fun initListener() {
        // Every status string from the view model maps to one screen state; any string not listed
        // below is shown to the user as a toast.
        viewModel.statusLiveData.observe(this, Observer {
            it?.let {
                Log.d(className, "onStatus: %s".format(it))
                when (it) {
                    "pub" -> {
                    }
                    "pub_success" -> {
                        // Nothing happens on success unless a conversation is present, since every
                        // analytics value below is read from it.
                        viewModel.uiConversation.value?.let { conversation ->
                            if (isReedit) {
                                // Re-edit success reports republish_content, toasts and closes at
                                // once; a new post instead opens the success screen and stays
                                // open.
                                AnalyticsFacade.trackEvent(
                                    "republish_content",
                                    EventSpec.Rule("content_id", conversation.id.toString()),
                                    EventSpec.Rule("num", if (viewModel.localFileList.isNullOrEmpty()) "0" else viewModel.localFileList.size.toString()),
                                    EventSpec.Rule("is_edited", isEdited.toString()),
                                    EventSpec.Rule("is_opened", if (conversation.uiFlagIsOpen) "1" else "0"),
                                    EventSpec.Rule("hide_screenshot", if (!conversation.uiFlagIsUpload) "1" else "0"),
                                    EventSpec.Rule("hide_avatar", conversation.statisticsFlagUseRandomAvatar.toString()),
                                    EventSpec.Rule("media_opt", JSONObject().put("replace_photo", conversation.statisticsFlagOptUploadImage).put("replace_video", conversation.statisticsFlagOptUploadVideo).toString()),
                                )
                                ToastHelper.show(R.string.xtool_reedit_success)
                                finish()
                            } else {
                                // A post counts as marked when at least one speaker has a user
                                // attached; a null speaker list counts as not marked.
                                val isMarked = conversation.speakers?.any {
                                    it.user != null
                                } ?: false

                                AnalyticsFacade.trackEvent(
                                    "publish_btn_click",
                                    EventSpec.Rule("content_id", conversation.id.toString()),
                                    EventSpec.Rule("num", if (viewModel.localFileList.isNullOrEmpty()) "0" else viewModel.localFileList.size.toString()),
                                    EventSpec.Rule("is_edited", isEdited.toString()),
                                    EventSpec.Rule("is_opened", if (conversation.uiFlagIsOpen) "1" else "0"),
                                    EventSpec.Rule("hide_screenshot", if (!conversation.uiFlagIsUpload) "1" else "0"),
                                    EventSpec.Rule("hide_avatar", conversation.statisticsFlagUseRandomAvatar.toString()),
                                    EventSpec.Rule("media_opt", JSONObject().put("replace_photo", conversation.statisticsFlagOptUploadImage).put("replace_video", conversation.statisticsFlagOptUploadVideo).toString()),
                                    EventSpec.Rule("create_from", conversation.statisticsCreateFrom),
                                    EventSpec.Rule("create_from_id", conversation.statisticsCreateFromId),
                                    EventSpec.Rule("is_marked", if (isMarked) "1" else "0"),
                                    EventSpec.Rule("show_source", if (conversation.uiFlagShowSceneFrom) "1" else "0"),
                                    EventSpec.Rule("add_conversation", if (conversation.statisticsAddNewMessage) "1" else "0")
                                )
                                // The current user is stored as publisher before the conversation
                                // is handed to the success screen.
                                conversation.publisher = UserManager.currentUser()
                                ZitiaoPublishSuccessActivity.start(this, conversation)
                            }
                        }
                    }
                    "processing", "invalid" -> {
                        // Transcoding state: the status panel shows 0% at first (progressLiveData
                        // updates it), the message list is hidden and the app bar is kept from
                        // collapsing.
                        binding.clStatus.isVisible = true
                        binding.tvStatus.text = TextUtils2.getString(R.string.xtool_transcoding, "0%")
                        binding.tvStatusDes.text =
                            TextUtils2.getString(R.string.xtool_can_edit_the_conversation_after_completion)
                        binding.tvStatusAction.isVisible = false
                        binding.rvMessage.isGone = true
                        setScrollEnabled(false)

                        // Any running animator is cancelled first so that repeated processing
                        // statuses never stack two animations on the preview.
                        statusAnimator?.cancel()
                        // The preview fades between 40% and full opacity over 4 seconds, repeating
                        // until cancelled.
                        statusAnimator = ObjectAnimator.ofFloat(binding.rvHorizontalPreview, "alpha", 0.4f, 1f)
                        statusAnimator?.let { animator ->
                            animator.duration = 4000
                            animator.interpolator = Interpolators.breathe
                            animator.repeatCount = Animation.INFINITE
                            animator.start()
                        }
                    }
                    "processing_success" -> {
                        showProcessingSuccess(this@ZitiaoPublishActivity)
                    }
                    "processing_fail" -> {
                        // Failure shows a retry action; its click handler in initView restarts the
                        // upload only while no conversation exists.
                        binding.clStatus.isVisible = true
                        binding.tvStatus.text = TextUtils2.getString(R.string.xtool_transcode_failed)
                        binding.tvStatusAction.isVisible = true
                        binding.tvStatusAction.text = TextUtils2.getString(R.string.base_retry)
                        binding.tvStatusAction.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableHelper.getDrawable(R.drawable.ic_ocr_retry), null)
                        binding.rvMessage.isGone = true
                        setScrollEnabled(false)
                    }
                    else -> {
                        ToastHelper.showText(it)
                    }
                }
            }
        })
        viewModel.progressLiveData.observe(this, Observer {
            it?.let {
                // Below 100 the percent is shown inside the transcoding text, so 42 becomes "42%";
                // 100 or more switches to the chat record label.
                binding.tvStatus.text = if (it >= 100) TextUtils2.getString(R.string.base_chat_record) else TextUtils2.getString(R.string.xtool_transcoding, "$it%")
            }
        })
        // Any non-null conversation fills the message list and switches the page to its ready
        // state, whatever the current status is.
        viewModel.uiConversation.observe(this, Observer {
            it?.let {
                this.mAdapter.setConversation(it)
                mAdapter.setNewInstance(it.messages)
                showProcessingSuccess(this@ZitiaoPublishActivity)
            }
        })
        viewModel.tipLiveData.observe(this, ToastMessageObserver)
        viewModel.topicsLiveData.observe(this, Observer {
            it?.let {
                // The list is copied into a MutableList<Any> for the adapter; the click handler
                // later casts items back to TopicBean.
                topicListAdapter.setNewInstance(it.toMutableList<Any>())
            }
        })
        viewModel.musicLiveData.observe(this, Observer {
            // A null value means no music is chosen: the default label returns and the delete icon
            // is hidden.
            if (it != null) {
                binding.tvMusic.text = "${it.singer}-${it.name}"
                binding.ivMusicDelete.isVisible = true
            } else {
                binding.tvMusic.text = TextUtils2.getString(R.string.base_music)
                binding.ivMusicDelete.isVisible = false
            }
        })
        // The pair is (open, upload). Open with upload shows the with-original label, open without
        // upload the without-original label, and both fall back to the no-original label while
        // showOriginal is false; closed shows the private label regardless of upload.
        viewModel.visibleRangeLiveData.observe(this, Observer {
            it?.let {
                val showOpen = it.first
                val showUpload = it.second
                if (showOpen) {
                    if (showUpload) {
                        binding.tvVisibleRange.setText(
                            if (showOriginal) R.string.xtool_visible_range_open_with_original else R.string.xtool_visible_range_open_no_original
                        )
                        binding.tvVisibleRange.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableHelper.getDrawable(R.drawable.ic_publish_range_open_with_original), null, null, null
                        )
                    } else {
                        binding.tvVisibleRange.setText(
                            if (showOriginal) R.string.xtool_visible_range_open_without_original else R.string.xtool_visible_range_open_no_original
                        )
                        binding.tvVisibleRange.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableHelper.getDrawable(R.drawable.ic_publish_range_open_without_original), null, null, null
                        )
                    }
                } else {
                    binding.tvVisibleRange.setText(R.string.xtool_visible_range_private)
                    binding.tvVisibleRange.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableHelper.getDrawable(R.drawable.ic_publish_range_private), null, null, null
                    )
                }
            }
        })
    }

    // 设置滚动可见性
    fun setScrollEnabled(isScroll: Boolean) {
        // The params are assigned back to the toolbar layout so the changed scroll flags take
        // effect.
        val layoutParams = binding.toolbarLayout.layoutParams as AppBarLayout.LayoutParams
        if (isScroll) {
            // With scrolling on, the toolbar scrolls away and stays collapsed until scrolling back
            // to the top; it is turned off during transcoding and while the topic panel is open.
            layoutParams.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            binding.toolbarLayout.layoutParams = layoutParams
        } else {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            binding.toolbarLayout.layoutParams = layoutParams
        }
    }

    // 退出页面
    fun exitPage(isSuccess: Boolean = false) {
        // The exit event carries true only for a successful publish that did not start from a
        // topic.
        EventBus.getDefault().post(EventXtoolPublishExit(topic == null && isSuccess))
        finish()
    }

    /**
     * Fields missing from the intent become null or false, so a new intent fully replaces the
     * earlier state.
     */
    fun parseIntent() {
        intent?.let {
            conversation =
                it.getSerializableExtra("intent_extra_conversation") as ConversationBean?
            topic = it.getSerializableExtra("intent_extra_topic") as TopicBean?
            photoFilePaths = it.getStringArrayListExtra("intent_extra_photo_file_path_list")
            isReedit = it.getBooleanExtra("intent_extra_is_reedit", false)
        }
    }

    /**
     * Scrolling comes back only when the message list is shown, matching showTopicPanel, which
     * disables it only in that case.
     */
    fun hideTopicList() {
        binding.rvTopic.visibility = View.GONE
        if (binding.rvMessage.isVisible) {
            setScrollEnabled(true)
        }
    }

    /**
     * With no conversation yet, or when re-editing, the page closes with no prompt; otherwise a
     * keep or not-keep dialog is shown, with its choices handled by BackClickListener 0 and 1.
     */
    fun confirmExit() {
        val conversation = viewModel.uiConversation.value
        if (conversation == null || isReedit) {
            AnalyticsFacade.trackEvent(
                "publish_page_back_click",
                EventSpec.Rule("btnname", "直接退出")
            )
            exitPage()
        } else {
            GeneralOptionsCenterDialog.create(
                null,
                TextUtils2.getString(R.string.xtool_publish_quit_tips),
                BackClickListener(0, this),
                BackClickListener(1, this),
                TextUtils2.getString(R.string.xtool_keep),
                TextUtils2.getString(R.string.xtool_not_keep),
            ).show(supportFragmentManager, null)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the initial press is checked, so a drag or a release never closes the keyboard.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // 点击位置在当前焦点和话题按钮之外时收起键盘
            if (InputHelper.isShouldHideInput(ev, currentFocus, binding.llHashtag)) {
                currentFocus?.let { view ->
                    SoftKeyboardHelper.hideSoftInput(view)
                }

                // Focus is kept while the topic panel is open, so the input still receives the
                // chosen topic and the keyboard can return.
                if (binding.rvTopic.isGone) {
                    binding.edInput.clearFocus()
                }
            }
        }
        // The event is always passed on, so the touched view still handles it.
        return super.dispatchTouchEvent(ev)
    }

    fun showTopicPanel() {
        // Returns early when the panel is already open, which keeps repeated hashtag taps from
        // toggling scroll or the keyboard again.
        if (binding.rvTopic.isVisible) {
            return
        }
        binding.rvTopic.visibility = View.VISIBLE
        if (binding.rvMessage.isVisible) {
            setScrollEnabled(false)
        }
        SoftKeyboardHelper.showSoftInput(binding.edInput)
    }

    override fun initData() {
        // Seeding from an existing conversation: with no local files there is no original to show,
        // so upload is forced off and the original image views are hidden but keep their space.
        conversation?.let { conversation ->
            if (conversation.localFileList.isNullOrEmpty()) {
                // Status 0 is read as open; any other status leaves the post private.
                conversation.uiFlagIsOpen = conversation.status == 0
                conversation.uiFlagIsUpload = false

                showOriginal = false

                binding.ivOriginalImage.isInvisible = true
                binding.tvIvOriginalImageWatch.isInvisible = true
            } else {
                // The !! relies on the isNullOrEmpty check above; the first file becomes the 6dp
                // rounded thumbnail of the original.
                viewModel.setLocalFileList(conversation.localFileList!!)
                ImageLoader.loadRoundImage(
                    this,
                    conversation.localFileList!![0],
                    DensityHelper.dpToPx(6f),
                    binding.ivOriginalImage
                )
                binding.tvIvOriginalImageWatch.paint.setShadowLayer(
                    DensityHelper.dpToPx(2f).toFloat(), 0f, 0f, ColorHelper.getColor(R.color.black40)
                )

                conversation.uiFlagIsOpen = conversation.status == 0
                // Upload of the original stays on unless the conversation's OCR status equals
                // OCR_STATUS_OCR_ONLY; a null status also leaves it on.
                conversation.uiFlagIsUpload = conversation.ocrStatus?.toInt() != ConversationBean.OCR_STATUS_OCR_ONLY
            }

            viewModel.let {
                // postValue delivers on the main thread later, so the observers in initListener
                // see the conversation and then the processing_success status after this method
                // returns.
                it.uiConversation.postValue(conversation)
                it.statusLiveData.postValue("processing_success")
                it.visibleRangeLiveData.postValue(Pair(conversation.uiFlagIsOpen, conversation.uiFlagIsUpload))
                it.updateVisibleRange(conversation.uiFlagIsOpen, conversation.uiFlagIsUpload)

                // Music details are requested with the stored music id, which may be null when the
                // conversation has no ext or no music.
                it.requestMusicDetail(conversation.ext?.musicID)
                if (conversation.summary != null) {
                    binding.edInput.setText(conversation.summary)
                }
            }
        }

        // Seeding from new photos: upload starts at once and the range defaults to open with the
        // original; paths[0] needs at least one path.
        photoFilePaths?.let { paths ->
            viewModel.setLocalFileList(paths)
            viewModel.startUpload()
            viewModel.updateVisibleRange(true, true)
            ImageLoader.loadRoundImage(
                this,
                paths[0],
                DensityHelper.dpToPx(6f),
                binding.ivOriginalImage
            )
        }

        // A topic start pre-fills the input with the tag and a trailing space, so further typing
        // is not read as part of the topic.
        topic?.topicName?.let { name ->
            binding.edInput.setText("#$name ")
        }

        // Runs after both branches so the preview shows whichever file list the view model now
        // holds.
        mHorizonBreatheAdapter.setList(viewModel.localFileList)
    }

    override fun initView() {
        // Title and right-hand action text both depend on isReedit, which parseIntent must already
        // have set.
        binding.titleBar.setTitleText(
            TextUtils2.getString(
                if (isReedit) R.string.xtool_reedit
                else R.string.xtool_publish_work
            )
        )
        binding.titleBar.setTextRight(
            TextUtils2.getString(
                if (isReedit) R.string.base_publish
                else R.string.base_share
            )
        )
        // Back and the right-hand action share one listener type, told apart by the numbers 1 and
        // 2; 0 is used for the music delete icon below.
        binding.titleBar.setOnClickListenerBack(PublishClickListener(1, this))
        binding.titleBar.setOnClickListenerRight(PublishClickListener(2, this))

        binding.rvMessage.layoutManager = LinearLayoutManager(this)
        binding.rvMessage.adapter = mAdapter

        // --- MessageAdapter
        val bindingViewOcrTips = DataBindingUtil.inflate<ViewPublishOcrTipsFooterBinding>(
            LayoutInflater.from(this),
            R.layout.view_publish_ocr_tips_footer,
            null,
            false
        ).apply {
            tvFeedback.onSingleClick {
                ToastHelper.show(R.string.other_thanks_user_feedback_about_ocr_error)
                // Feedback is always thanked, but a report with type "2" is sent only when
                // uploaded URLs exist.
                if (!viewModel.uploadedUrlList.isNullOrEmpty()) {
                    TrackingHelper.reportOcrError(text = viewModel.uploadedUrlList.toString(), type = "2")
                }
            }
            // Both tip views are hidden for conversations flagged as coming from local files.
            root.isVisible = !(conversation?.statisticsFlagFromLocal ?: false)
        }

        val bindingViewUserMarkTips = DataBindingUtil.inflate<ViewPublishUserMarkTipsHeaderBinding>(
            LayoutInflater.from(this),
            R.layout.view_publish_user_mark_tips_header,
            null,
            false
        ).apply {
            tvUserMarkTips.onSingleClick {
                viewModel.uiConversation?.value?.speakers?.let { speakers ->
                    ZitiaoUserMarkActivity.start(this@ZitiaoPublishActivity, speakers)
                }
            }

            tvUserMarkTips.isVisible = !(conversation?.statisticsFlagFromLocal ?: false)
        }

        // Headers appear in the order they are added: mark tips, top corner, then the title view;
        // footers are the bottom corner then the OCR tips.
        mAdapter.addHeaderView(bindingViewUserMarkTips.root)

        // 添加顶部圆角View
        mAdapter.addHeaderView(
            LayoutInflater.from(this).inflate(R.layout.view_message_ext_corner_top, null)
        )
        // 添加title
        messageTitleView = MessageTitleView(this).apply {
            setPadding(
                DensityHelper.dpToPx(10f),
                DensityHelper.dpToPx(2f),
                DensityHelper.dpToPx(10f),
                DensityHelper.dpToPx(10f)
            )
        }
        messageTitleView.background = DrawableHelper.getDrawable(R.color.basic_background_f4f4fa)
        messageTitleView.binding?.bottomLineView?.isVisible = true
        mAdapter.addHeaderView(messageTitleView)
        // 添加底部圆角View
        mAdapter.addFooterView(
            LayoutInflater.from(this).inflate(R.layout.view_message_ext_corner_bottom, null)
        )
        mAdapter.addFooterView(bindingViewOcrTips.root)

        // Tapping any message opens the editor; the !! holds because messages are only shown after
        // uiConversation has a value.
        mAdapter.setOnItemClickListener { _, _, _ ->
            AnalyticsFacade.trackEvent(
                "publish_page_click",
                EventSpec.Rule("btnname", "对话")
            )
            ZitiaoEditActivity.start(
                this, viewModel.uiConversation.value!!, viewModel.localFileList, isReedit
            )
        }
        mAdapter.addChildClickViewIds(R.id.iv_avatar)
        // Tapping an avatar opens speaker marking; onActivityResult takes the edited speakers back
        // under request code 2000.
        mAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.iv_avatar -> {
                    viewModel.uiConversation.value?.speakers?.let { speakers ->
                        ZitiaoUserMarkActivity.start(this, speakers)
                    }
                }
            }
        }

        // --- HorizontalAdapter
        binding.rvHorizontalPreview.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The decoration takes four spacings, and only its third, 10dp, is non-zero.
        binding.rvHorizontalPreview.addItemDecoration(
            RvSpacesItemDecoration(0, 0, DensityHelper.dpToPx(10f), 0)
        )
        binding.rvHorizontalPreview.adapter = mHorizonBreatheAdapter


        // --- Topic Panel Init
        binding.rvTopic.layoutManager = LinearLayoutManager(this)
        binding.rvTopic.adapter = topicListAdapter
        topicListAdapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < topicListAdapter.data.size) {
                val topic = topicListAdapter.data[position] as TopicBean
                val topicName = topic.topicName
                val editText = binding.edInput
                val topicFinder: TopicTextHandler = DefaultTopicParser()
                val curIndex = editText.selectionStart
                var curString = editText.toString()
                val beforeString =
                    if (curIndex == 0) "" else curString.substring(0, curIndex)
                val afterString =
                    if (curIndex == curString.length) "" else curString.substring(curIndex)
                // A single character is appended after the text before the caret; the else branch
                // below drops it again with substring(0, length - 1).
                curString = "%sa".format(beforeString)

                // 用选中的话题替换光标前正在输入的话题
                topicFinder.setContent(curString)
                val newTopic = topicFinder.buildTopicText(topicName)
                val oldTopicText = topicFinder.getEditingTopic()
                val builder = StringBuilder()
                var caretOffset: Int = 0
                // When the parser finds a topic being typed, its first occurrence is swapped for
                // the built topic and the caret offset subtracts that topic's length minus one.
                if (!TextUtils.isEmpty(oldTopicText)) {
                    val index = curString.indexOf(oldTopicText)
                    if (index >= 0) {
                        val offset = index + oldTopicText.length
                        curString =
                            curString.substring(0, index) + newTopic + curString.substring(offset)
                    }
                    builder.append(curString)
                    caretOffset = oldTopicText.length - 1
                } else {
                    val temp = curString.substring(0, curString.length - 1)
                    builder.append(temp).append(newTopic)
                    caretOffset = 0
                }
                builder.append(afterString)
                editText.setText(builder.toString())
                // With curIndex 6, a built topic of length 8 and an old topic of length 4, the
                // caret lands at 6 + 8 - 3 = 11; with no old topic it lands at 6 + 8 = 14.
                val caretPosition = curIndex + newTopic.length - caretOffset
                editText.setSelection(caretPosition)
                // The panel is closed and the keyboard reopened so typing can go on after the
                // inserted topic.
                hideTopicList()
                SoftKeyboardHelper.showSoftInput(binding.edInput)
            }
        }

        /**
         * 调整topicList位置
         */
        binding.constraintLayout.post {
            // Runs after layout so the screen position is real; the topic list's top margin is set
            // to the layout's screen Y plus dpToPx(0.75f), placing the panel just below it.
            val results = IntArray(2)
            binding.constraintLayout.getLocationOnScreen(results)
            val topicLayoutParams =
                binding.rvTopic.layoutParams as ViewGroup.MarginLayoutParams
            topicLayoutParams.topMargin = results[1] + DensityHelper.dpToPx(0.75f)
            binding.rvTopic.layoutParams = topicLayoutParams
        }

        //editText
        binding.edInput.onSingleClick {
            // Tapping the input fully expands the app bar so the field is not left half hidden.
            binding.appBarLayout.setExpanded(true, true)
        }
        binding.edInput.setOnTouchListener { view, motionEvent ->
            if (binding.edInput.canScrollVertically(1) || binding.edInput.canScrollVertically(-1)) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the input still handle the touch for caret placement and focus.
            false
        }
        binding.edInput.onSelectionListener = TopicSelectionListener(this)

        binding.ctlVisibleRange.onSingleClick {
            // The dialog gets showOriginal so it can match the labels set by the visible-range
            // observer.
            val fragment = ZitiaoPublishVisibleRangeDialog(showOriginal)
            fragment.show(supportFragmentManager, null)
        }

        binding.llHashtag.onSingleClick { // 话题
            // The panel opens before the prefix is inserted, and the caret is then moved past the
            // prefix length.
            showTopicPanel()
            val editText = binding.edInput
            val dynamicTopic = TextUtils2.getString(R.string.base_topic_prefix)
            if (!TextUtils.isEmpty(dynamicTopic)) {
                val index = editText.selectionStart
                val cur = editText.toString()
                val left = if (index == 0) "" else cur.substring(0, index)
                val right = if (index == cur.length) "" else cur.substring(index)
                editText.setText("%s%s%s".format(left, dynamicTopic, right))
                editText.setSelection(index + dynamicTopic.length)
            }
        }

        binding.llMusicSelect.onSingleClick { // 音乐
            // Request code 300 is the one onActivityResult reads music_result for.
            startActivityForResult(Intent(this, MusicListActivity::class.java), 300)
        }

        binding.ivMusicDelete.setOnClickListener(PublishClickListener(0, this))

        binding.ivOriginalImage.onSingleClick { showImageDialog(this) }

        binding.tvIvOriginalImageWatch.onSingleClick { showImageDialog(this) }

        binding.tvStatusAction.onSingleClick {
            // Retry only applies while no conversation exists; after the ready state this action
            // view stays visible but its click does nothing.
            if (viewModel.uiConversation.value == null) {
                viewModel.startUpload()
            }
        }
        binding.tvEnterEdit.onSingleClick {
            isEdited = 1
            AnalyticsFacade.trackEvent(
                "publish_page_click",
                EventSpec.Rule("btnname", "编辑")
            )
            // The !! requires a conversation; the edit button is only made visible in
            // showProcessingSuccess.
            ZitiaoEditActivity.start(
                this, viewModel.uiConversation.value!!, viewModel.localFileList, isReedit
            )
        }
    }

    private fun showImageDialog(context: Context) {
        // Nothing opens when there are no local files, as for a conversation reopened without its
        // originals.
        if (!viewModel.localFileList.isNullOrEmpty()) {
            TransferManager.show(
                context as? Activity,
                supportFragmentManager,
                viewModel.localFileList
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results are ignored; each request code reads its own extra key.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 300) {
                val music = data.getSerializableExtra("music_result") as MusicBean
                viewModel.setMusic(music)
            } else if (requestCode == 2000) {
                val speakers = data.getSerializableExtra("intent_extra_speakers") as MutableList<SpeakerBean>
                // The new speakers are set on the current conversation object in place; observers
                // are not notified.
                viewModel.uiConversation.value?.speakers = speakers
            }
        }
    }

    override fun onBackPressed() {
        AnalyticsFacade.trackEvent(
            "publish_page_click",
            EventSpec.Rule("btnname", "返回")
        )
        // The back key logs its own click and then follows the same exit rule as confirmExit.
        confirmExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(className, "onCreate")
        // Fields are parsed before super.onCreate so isReedit, conversation, topic and
        // photoFilePaths are already set by the time initView or initData read them.
        parseIntent()
        super.onCreate(savedInstanceState)

        // Registration is undone in onDestroy; between the two the success event can close this
        // page.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        destroyJob?.cancel()
        // The infinite animator is cancelled so it does not keep running after the page is gone.
        statusAnimator?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolPublishSuccess(event: EventXtoolPublishSuccess) {
        // Success closes the page and reports success in the exit event unless a topic was set.
        exitPage(true)
    }

    override fun onNewIntent(intent: Intent?) {
        Log.d(className, "onNewIntent")
        super.onNewIntent(intent)
        // setIntent comes first because parseIntent reads the activity's intent; initData then
        // seeds the view model again from the new extras.
        setIntent(intent)
        parseIntent()
        initData()
    }

    fun publish(activity: ZitiaoPublishActivity = this) {
        // Publishing starts only when a conversation exists; with none, the call does nothing.
        if (activity.viewModel.uiConversation.value != null) {
            activity.viewModel.startPublish(activity.viewModel.uiConversation.value!!)
        }
    }

    fun syncSummaryAndTopics(activity: ZitiaoPublishActivity = this) {
        val editText = activity.binding.edInput
        val editTextString = editText.text.toString()

        val topicFinder: TopicParser = DefaultTopicParser()
        topicFinder.text = editTextString
        // 提取文本中的 #话题
        val topicList = ArrayList<String>()
        if (!TextUtils.isEmpty(topicFinder.text)) {
            // Each tag runs from # up to the next space, # or newline, so "hi #cats #dogs!\nx"
            // yields "#cats" and "#dogs!", with the # kept.
            val matcher = Pattern.compile("#[^ #\n]+").matcher(topicFinder.text)
            while (matcher.find()) {
                topicList.add(matcher.group())
            }
        }
        // Summary and topics are written onto the current conversation in place; with no
        // conversation the text is dropped.
        activity.viewModel.uiConversation.value?.let {
            it.summary = editTextString
            it.topicNames = topicList
        }
    }

    /**
     * Ready state: the status panel and preview are hidden, the messages and edit button shown,
     * and the breathing animator stopped.
     */
    private fun showProcessingSuccess(activity: ZitiaoPublishActivity) {
        activity.binding.clStatus.isGone = true
        activity.binding.tvStatus.text = TextUtils2.getString(R.string.base_chat_record)
        activity.binding.tvStatusDes.text =
            TextUtils2.getString(R.string.xtool_hide_avatar_and_add_note)
        activity.binding.tvStatusAction.visibility = View.VISIBLE
        activity.binding.tvStatusAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        activity.binding.tvEnterEdit.isVisible = true
        activity.binding.rvHorizontalPreview.isVisible = false
        activity.binding.tvBetterEffectTips.isVisible = false
        activity.binding.rvMessage.isVisible = true

        activity.statusAnimator?.cancel()

        // Scrolling is restored only if the topic panel is closed, so an open panel keeps the app
        // bar fixed.
        if (activity.binding.rvTopic.visibility == View.GONE) {
            activity.setScrollEnabled(true)
        }
        val conversation = activity.viewModel.uiConversation.value
        if (conversation != null) {
            // Re-editing gets the add-image-or-voice hint; a new post gets a hint only when it has
            // image or video messages; either way the flag is then set.
            if (!activity.hasShownHint) {
                if (activity.isReedit) {
                    ToastHelper.show(R.string.xtool_can_add_image_or_record_voice)
                } else if (conversation.hasImageMessage() || conversation.hasVideoMessage()) {
                    ToastHelper.show(R.string.xtool_can_add_image_video_in_chat_record)
                }
                activity.hasShownHint = true
            }
            // message title
            activity.messageTitleView.setConversation(conversation, false, true, false)
            // track
            if (activity.topic != null) {
                // The create_from code read by publish_btn_click: "2" for a topic, together with
                // its id, "3" for local files, "1" otherwise.
                conversation.statisticsCreateFrom = "2" // 话题
                conversation.statisticsCreateFromId = activity.topic!!.id.toString()
            } else if (conversation.statisticsFlagFromLocal) {
                conversation.statisticsCreateFrom = "3" // 本地
            } else {
                conversation.statisticsCreateFrom = "1"
            }
        }
    }
}
