/*
 * Shows a one-to-one chat with a target user: it styles the TUIKit chat layout and adds an emoji
 * action that downloads a picture and sends it as an image message. The target user comes in as an
 * intent extra and becomes a ChatInfo in initView. initData applies it, and it is rebuilt whenever
 * the view model's user LiveData emits. A title-bar toggle puts the message list into select mode,
 * and the share button then turns the selected messages into a ConversationBean and opens
 * ZitiaoPublishActivity with it. A publish-success event from EventBus clears the selection and
 * leaves select mode.
 */
package com.renvozo.manhattan.ui.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityChatBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.MessageLinkerBean
import com.renvozo.manhattan.model.bean.MessageMetaBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventXtoolPublishSuccess
import com.renvozo.manhattan.ui.emoji.EmojiFragment
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.ui.xtool.ZitiaoPublishActivity
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import com.noober.background.drawable.DrawableCreator
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ILinkerMessageClickListener
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import shared.app.base.helper.DownloadCallback
import common.app.base.util.EmojiImageLoader
import com.renvozo.manhattan.utils.UserManager
import shared.app.base.helper.im.callback.SnapshotUrlCallback
import shared.app.base.helper.im.callback.SoundUrlCallback
import shared.app.base.helper.im.callback.VideoUrlCallback
import shared.app.base.router.LinkRouter
import app.clipboard.ToastUtils
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import app.locale.DensityUtils
import com.blankj.utilcode.util.FileUtils as FileListUtils
import shared.utils.common.tools.PathUtils
import app.utils.ResUtils as ResourceUtils
import com.blankj.utilcode.util.StringUtils
import java.io.File
import java.net.URI

/**
 * 聊天页
 */
class ChatActivity : BaseVMActivity<ActivityChatBinding>(R.layout.activity_chat) {

    /**
     * The extra key written here must match the one initView reads with getSerializableExtra, so
     * the UserBean has to travel as a Serializable extra.
     */
    companion object Launcher {
        fun start(context: Context, targetUser: UserBean) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("intent_target_user", targetUser)
            context.startActivity(intent)
        }
    }

    /**
     * Koin supplies the view model lazily; the result of requestUser comes back through its user
     * LiveData, which initListener observes.
     */
    private val viewModel: ChatViewModel by viewModel()
    /**
     * Set in initView from the intent, then replaced each time the view model delivers a non-null
     * user; createChatInfo reads it.
     */
    private lateinit var mTargetUser: UserBean
    /**
     * Always built by createChatInfo from the current mTargetUser, and rebuilt whenever that user
     * is replaced.
     */
    private lateinit var mChatInfo: ChatInfo

    /**
     * Needs mTargetUser and mChatInfo from initView, because reading a lateinit field before it is
     * set throws UninitializedPropertyAccessException. The chat opens with the intent's user at
     * once, and requestUser only refreshes it later.
     */
    override fun initData() {
        binding.chatLayout.setChatInfo(mChatInfo)
        viewModel.requestUser(mTargetUser.uid)
    }

    override fun initView() {
        // The cast throws if the extra is missing, since null cannot be cast to the non-null
        // UserBean type.
        mTargetUser = intent.getSerializableExtra("intent_target_user") as UserBean
        mChatInfo = createChatInfo()
        setPadding(binding.chatLayout)
        binding.chatLayout.run {
            initDefault()
            titleBar.run {
                setBackgroundColor(ColorUtils.getColor(R.color.basic_background_list))
                setLeftIcon(ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_back))
                setRightIcon(ResourceUtils.getDrawable(R.drawable.ic_share_black))
                // In select mode the left icon works as Cancel: instead of closing the page, it
                // passes the click on to the title bar's right group.
                setOnLeftClickListener {
                    if (messageLayout.uiSelectMode) {
                        titleBar.rightGroup.performClick()
                    } else {
                        finish()
                    }
                }
                setOnRightClickListener {
                    // Flips the flag first, and then updateSelectMode redraws the title bar and
                    // share panel from the new value. For example, false becomes true, so both
                    // icons are cleared and flShare is shown.
                    messageLayout.uiSelectMode = !messageLayout.uiSelectMode
                    updateSelectMode()
                }
            }
            messageLayout.run {
                setBackgroundColor(ColorUtils.getColor(R.color.basic_background_list))//背景
                setAvatar(R.drawable.ic_avatar) //头像
                setAvatarSize(intArrayOf(30, 30))//设置头像大小
                setAvatarRadius(30)//设置头像圆角半径
                setNameFontSize(10)//设置昵称大小
                setNameFontColor(ColorUtils.getColor(R.color.text_black_40))//设置昵称颜色
                setLeftNameVisibility(View.VISIBLE)//设置左侧昵称是否显示
                setRightNameVisibility(View.VISIBLE)//设置右侧昵称是否显示

                // Both bubbles use an 8 dp corner radius converted to pixels, and they differ only
                // in their fill color resource.
                val leftBubble =
                    DrawableCreator.Builder()
                        .setCornersRadius(DensityUtils.dp2px(8f).toFloat())
                        .setSolidColor(ColorUtils.getColor(R.color.basic_background_f4f4fa))
                        .build()
                val rightBubble =
                    DrawableCreator.Builder()
                        .setCornersRadius(DensityUtils.dp2px(8f).toFloat())
                        .setSolidColor(ColorUtils.getColor(R.color.basic_violet)).build()
                setLeftBubble(leftBubble)//设置左则气泡背景
                setRightBubble(rightBubble)//设置右则气泡背景
                setLeftChatContentFontColor(ColorUtils.getColor(R.color.text_black))//设置左侧聊天文字颜色
                setRightChatContentFontColor(ColorUtils.getColor(R.color.white100))//设置右侧聊天文字颜色

                setOnItemClickListener(object : MessageLayout.OnItemClickListener {
                    // fromUser is a string id turned into a number with toLong, so a non-numeric
                    // id throws NumberFormatException; a null message or null fromUser does
                    // nothing.
                    override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                        Log.d(className, "onUserIconClick -> position:$position  messageInfo:$messageInfo")
                        messageInfo?.fromUser?.let {
                            UserHomePagerActivity.startWithLocalUser(this@ChatActivity, it.toLong(), null, null)
                        }
                    }

                    override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                        Log.d(className, "onMessageLongClick -> position:$position  messageInfo:$messageInfo")
                        messageLayout.showItemPopMenu(position - 1, messageInfo, view)
                    }

                    override fun onItemClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                        Log.d(className, "onItemClick -> position:$position  messageInfo:$messageInfo")
                        if (!messageLayout.uiSelectMode) {
                            messageInfo?.run {
                                if (msgType == 0) {
                                    val text = timMessage.textElem.text
                                    if (StringUtils.isEmpty(text)) {
                                        return
                                    }
                                    if (text.startsWith("http://", ignoreCase = true) ||
                                        text.startsWith("https://", ignoreCase = true)
                                    ) {
                                        // If URI.create rejects the string, the handler returns
                                        // quietly, so a malformed link opens nothing.
                                        val uri = try {
                                            URI.create(text)
                                        } catch (e: Exception) {
                                            return
                                        } ?: return
                                        // The link goes through toURL, so WebViewActivity receives
                                        // the URL string form of the parsed URI.
                                        val url = uri.toURL().toString()
                                        Log.d(className, "goto URI : $url")
                                        WebViewActivity.start(this@ChatActivity, null, url, null, null)
                                    }
                                }
                            }
                        } else {
                            // In select mode a tap toggles isSelected, and notifyDataSetChanged
                            // redraws every row so the new state shows; the share button later
                            // reads these flags.
                            messageInfo?.run {
                                isSelected = !isSelected
                                val adapter = messageLayout.adapter
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                })
            }
            // Linker messages that are null or have a null url are ignored; all others go to
            // LinkRouter with this activity as the context.
            messageLayout.setILinkerMessageClickListener(object : ILinkerMessageClickListener {
                override fun handleLinkerMessage(linker: MessageLinkerBean?) {
                    linker?.let {
                        val url = it.url
                        if (url != null) {
                            Log.d(className, "handleLinkerMessage url : $url")
                            LinkRouter().open(this@ChatActivity, url, null)
                        }
                    }
                }
            })
            // Built-in emoji input and file sending are turned off; emoji are sent instead through
            // the extra action built below, as image messages.
            this.inputLayout.disableEmojiInput(true)
            inputLayout.disableSendFileAction(true)
            val moreEmojiAction = InputMoreActionUnit()
            moreEmojiAction.iconResId = R.drawable.ic_im_more_emoji
            moreEmojiAction.setTitleId(R.string.base_emoji)
            moreEmojiAction.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    with(EmojiFragment()) {
                        // Passes false for the inner-confirm-dialog option before the fragment is
                        // shown.
                        arguments = bundleOf(
                            "intent_use_inner_confirm_dialog" to false
                        )
                        listener = object : EmojiFragment.OnEmojiSelectedListener {

                            override fun onEmojiSelected(emojiBean: EmojiBean) {
                                Log.d(className, "onSelect EmojiBean:$emojiBean")
                                // The picture is downloaded first. Only onSuccess sends anything,
                                // and onFailed only logs, so a failed download sends no message.
                                EmojiImageLoader.download(
                                    this@ChatActivity,
                                    emojiBean.picUrl,
                                    object : DownloadCallback {
                                        override fun onSuccess(file: File) {
                                            val picUrl = emojiBean.picUrl
                                            // The copy name is the emoji id followed by everything
                                            // from the first dot in picUrl onward; for example, id
                                            // 7 and picUrl a.png give 7.png, stored as the storage
                                            // path plus /emoji7.png.
                                            val fileCopy =
                                                emojiBean.id.toString() + picUrl.subSequence(
                                                    picUrl.indexOf("."),
                                                    picUrl.length
                                                )
                                            val fileDestroy = "${PathUtils.getStoragePath()}/emoji$fileCopy"
                                            // The boolean copy result is only logged; the image
                                            // message below is built from fileDestroy either way.
                                            val result = FileListUtils.copy(file, File(fileDestroy))
                                            Log.d(
                                                className,
                                                "donwload Emoji Success : " +
                                                        "-> file:${file.absolutePath}" +
                                                        " copy2 fileCopy:$fileDestroy" +
                                                        " copyResult:$result"
                                            )
                                            inputLayout.sendMessageByHander(
                                                MessageInfoUtil.buildImageMessageByFilePath(fileDestroy, true)
                                            )
                                        }

                                        override fun onFailed(msg: String?) {
                                            Log.d(className, "donwload Emoji Failed : $msg")
                                        }
                                    })
                            }
                        }
                        show(this@ChatActivity.supportFragmentManager, null)
                    }
                }
            })
            inputLayout.addAction(moreEmojiAction)
        }
        // Collects selected messages in list order and keeps only those whose status is 0, 2 or 6;
        // a selected message with any other status is left out silently.
        binding.shareText.setOnClickListener {
            val selectedList = mutableListOf<MessageInfo>()
            binding.chatLayout.messageLayout.dataSource.forEach {
                if (it.isSelected &&
                    (it.status == 0 ||
                            it.status == 2 ||
                            it.status == 6)
                ) {
                    selectedList.add(it)
                }
            }

            // If nothing is left after the filter, a toast is shown and no conversation is built.
            if (CollectionUtils.isEmpty(selectedList)) {
                ToastUtils.show(StringUtils.getString(R.string.im_share_to_bufang_no_selected))
                return@setOnClickListener
            }
            // Requires a signed-in user: the !! throws NullPointerException when currentUser
            // returns null.
            val from = UserManager.currentUser()!!

            val conversation = ConversationBean()
            // The target becomes speaker id 1 and the current user speaker id 2; each MessageBean
            // refers to its speaker only through idSpeaker.
            val speakerTo =
                SpeakerBean(
                    1,
                    mTargetUser.avatar,
                    mTargetUser.nickname,
                    mTargetUser.gender,
                    0,
                    mTargetUser
                )
            val speakerSelf =
                SpeakerBean(
                    2,
                    from.avatar,
                    from.nickname,
                    from.gender,
                    1,
                    from
                )
            val msgList = ArrayList<MessageBean>()
            // These flags record which side actually has a shared message, so only speakers who
            // appear in msgList are added to the conversation.
            var hasExtraSelf = false
            var hasExtraTarget = false
            selectedList.forEach {
                val msg = MessageBean()
                if (it.isSelf) {
                    msg.idSpeaker = speakerSelf.id
                    hasExtraSelf = true
                } else {
                    msg.idSpeaker = speakerTo.id
                    hasExtraTarget = true
                }
                // Every shared message must carry its timMessage, because the !! throws on a null
                // one.
                val tMsgBody = it.timMessage!!
                // Maps msgType to the MessageBean type as follows: 0 becomes 0 with the text body,
                // 32 becomes 4, 48 becomes 3, 64 becomes 6, and 128 becomes 1 with extra as text.
                // Any other msgType still adds a message that has only idSpeaker set.
                when (it.msgType) {
                    0 -> {
                        msg.type = 0
                        msg.body = tMsgBody.textElem.text
                    }
                    32 -> {
                        msg.type = 4
                        msg.meta = MessageMetaBean()
                        Log.d(TIMUtils.TAG, "tMsgBody.imageElem.imageList size : ${tMsgBody.imageElem.imageList.size}")
                        // Each image in the list overwrites width, height and body, so the last
                        // entry's values are kept; an empty list leaves body unset and meta as
                        // constructed.
                        tMsgBody.imageElem.imageList.forEach { tImage ->
                            msg.meta!!.width = tImage.width
                            msg.meta!!.height = tImage.height
                            msg.body = tImage.getUrl()
                        }
                    }
                    48 -> {
                        msg.type = 3
                        msg.meta = MessageMetaBean()
                        // The duration is multiplied by 1000, so 3 becomes 3000.0; the URL is
                        // requested through a SoundUrlCallback that holds this msg.
                        msg.meta!!.length = (tMsgBody.soundElem.duration * 1000).toFloat()
                        tMsgBody.soundElem.getUrl(SoundUrlCallback(msg))
                    }
                    64 -> {
                        msg.type = 6
                        msg.meta = MessageMetaBean()
                        // Uses the same times-1000 scaling as audio. The snapshot size goes into
                        // meta, and two separate callbacks holding msg are passed for the snapshot
                        // URL and the video URL.
                        msg.meta!!.length = (tMsgBody.videoElem.duration * 1000).toFloat()
                        msg.meta!!.width = tMsgBody.videoElem.snapshotWidth
                        msg.meta!!.height = tMsgBody.videoElem.snapshotHeight
                        tMsgBody.videoElem.getSnapshotUrl(SnapshotUrlCallback(msg))
                        tMsgBody.videoElem.getVideoUrl(VideoUrlCallback(msg))
                    }
                    128 -> {
                        msg.type = 1
                        msg.body = it.extra.toString()
                    }
                }
                msgList.add(msg)
            }
            conversation.messages = msgList
            val speakers = ArrayList<SpeakerBean>()
            // Self is added before the target, so when both spoke the list order is speaker 2,
            // then speaker 1.
            if (hasExtraSelf) {
                speakers.add(speakerSelf)
            }
            if (hasExtraTarget) {
                speakers.add(speakerTo)
            }
            conversation.speakers = speakers
            // The name is a string resource formatted with the target's nickname.
            conversation.name = StringUtils.getString(R.string.xtool_conversation_name_when_single, speakerTo.speakerNickname)
            conversation.chatApp = 1
            conversation.statisticsFlagFromLocal = true
            conversation.ocrStatus = 2
            conversation.status = 0
            conversation.sourcePublisher = 1
            Log.d(TIMUtils.TAG, "transformConversation result :$conversation")
            // Selection and select mode are not cleared here; onEventXtoolPublishSuccess clears
            // them when the publish-success event arrives.
            ZitiaoPublishActivity.startWithConversation(this, conversation, false)
        }
    }

    /**
     * Redraws from messageLayout.uiSelectMode, so callers must set that flag first. Select mode
     * puts a Cancel title on the left, removes both icons, hides the keyboard and shows flShare;
     * leaving it restores the back and share icons and hides flShare.
     */
    private fun updateSelectMode() {
        with(binding.chatLayout) {
            if (messageLayout.uiSelectMode) {
                titleBar.setTitle(
                    StringUtils.getString(R.string.base_cancel),
                    ITitleBarLayout.POSITION.LEFT
                )
                titleBar.setLeftIcon(null)
                titleBar.setRightIcon(null)
                inputLayout.hideSoftInput()
                binding.flShare.visibility = View.VISIBLE
            } else {
                titleBar.setTitle(null, ITitleBarLayout.POSITION.LEFT)
                titleBar.setLeftIcon(ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_back))
                titleBar.setRightIcon(ResourceUtils.getDrawable(R.drawable.ic_share_black))
                binding.flShare.visibility = View.GONE
            }
        }
    }

    /**
     * Only data that is not null, with requestCode 1 and resultCode 3, is handled: the chosen name
     * and id go to updateInputText. Every other result is ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when {
                requestCode == 1 -> when (resultCode) {
                    3 -> {
                        val id = data.getStringExtra("user_id_select")
                        val name = data.getStringExtra("user_namecard_select")
                        binding.chatLayout.inputLayout.updateInputText(name, id)
                    }
                }
            }
        }
    }

    /**
     * Each press does exactly one step, in this order: leave select mode, otherwise close the open
     * more-actions panel, otherwise finish.
     */
    override fun onBackPressed() {
        with(binding.chatLayout) {
            if (messageLayout.uiSelectMode) {
                titleBar.rightGroup.performClick()
            } else {
                if (inputLayout.isInputMoreLayoutVisibility) {
                    inputLayout.isInputMoreLayoutVisibility = false
                    return
                }
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Image loading is resumed here, and StopRunnable pauses it 1500 ms later. onDestroy also
        // calls stop().
        Glide.with(TUIKit.getAppContext()).onStart()
        handler.postDelayed(StopRunnable, 1500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses Glide on the app context whether or not StopRunnable has already run.
        Glide.with(TUIKit.getAppContext()).onStop()
        binding.chatLayout.exitChat()
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {
        // Null emissions are ignored. A user replaces mTargetUser, and a fresh ChatInfo is built
        // and applied, so the chat name follows the latest nickname.
        viewModel.user.observe(this) {
            it?.let {
                mTargetUser = it
                mChatInfo = createChatInfo()
                binding.chatLayout.setChatInfo(mChatInfo)
            }
        }
    }

    /**
     * Builds a C2C ChatInfo with isTopChat off, using the target uid as a string for the id and
     * the nickname as the name; it reads mTargetUser, so that field must already be set.
     */
    private fun createChatInfo(): ChatInfo {
        return ChatInfo().apply {
            id = mTargetUser.uid.toString()
            chatName = mTargetUser.nickname
            isTopChat = false
            type = V2TIMConversation.V2TIM_C2C
        }
    }

    /** 监听到转档成功的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolPublishSuccess(event: EventXtoolPublishSuccess) {
        // Clears every message's selection, then turns off select mode and redraws, so after a
        // publish the chat is back in normal mode. If messageLayout is null, the ?. skips all of
        // this.
        with(binding.chatLayout) {
            messageLayout?.let {
                for (msg in it.dataSource) {
                    msg.isSelected = false //取消选中
                }
                it.uiSelectMode = false
                updateSelectMode()
            }
        }
    }

    /**
     * 页面打开 1.5 秒后调用 stop()
     */
    private object StopRunnable : Runnable {
        /**
         * A nested Kotlin object holds no reference to the activity, so the delayed post does not
         * capture it; it pauses requests on the Glide manager for the app context.
         */
        override fun run() {
            Glide.with(TUIKit.getAppContext()).onStop()
        }
    }
}
