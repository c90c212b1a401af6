/*
 * Hosts one chat conversation screen. start() packs a ChatInfo and a team flag into the intent,
 * and initData reads the ChatInfo back and asks both view models to load the group and the stored
 * user. The observers registered in initListener react when that data arrives. initView styles the
 * title bar, message list and input panel, switching the background and right icon on the team
 * flag. Result handling feeds a picked group member back into the input box, and app-wide Glide
 * requests are resumed on create and paused on destroy.
 */
package com.renvozo.groupdating.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.chat.ui.ChatInfoClickListener
import app.chat.ui.ChatTitleObserver
import app.chat.ui.ClearGlideCacheTask
import app.chat.ui.EmojiButtonClickListener
import app.chat.ui.FinishClickListener
import app.chat.ui.LinkerClickListener
import app.chat.ui.TeamChannelEntryObserver
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityChatBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatActivity : BaseVMActivity<ActivityChatBinding>(R.layout.activity_chat) {

    private val groupViewModel: GroupViewModel by viewModel()

    private val userViewModel: UserViewModel by viewModel()

    companion object Launcher {
        // The extra keys written here must match the ones read in initData and initView.
        // isTeamChat defaults to false, so plain callers get the non-team styling.
        fun start(context: Context, chatInfo: ChatInfo, isTeamChat: Boolean = false) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("intent_key_chat_info", chatInfo)
            intent.putExtra("intent_key_is_team_chat", isTeamChat)
            context.startActivity(intent)
        }
    }

    override fun initListener() {
        // Group info drives the title through ChatTitleObserver, and the database user drives
        // TeamChannelEntryObserver; both fire when the loads started in initData publish values.
        groupViewModel.groupInfo.observe(this, ChatTitleObserver(this))
        userViewModel.dbUserLiveData.observe(this, TeamChannelEntryObserver(this))
    }

    override fun initData() {
        // The screen needs the ChatInfo extra that start() writes, and if it is absent this cast
        // throws. The chat id is also used as the group id for loadGroupInfo.
        val chatInfo = intent.getSerializableExtra("intent_key_chat_info") as ChatInfo
        binding.chatLayout.setChatInfo(chatInfo)
        val id = chatInfo.id
        groupViewModel.loadGroupInfo(id)
        userViewModel.loadUserFromDatabase()
    }

    override fun initView() {
        val chatLayout = binding.chatLayout

        val isTeamChat = intent.getBooleanExtra("intent_key_is_team_chat", false)
        if (isTeamChat) {
            chatLayout.setBackgroundResource(R.color.team_chat_background_color)
        }

        // 设置title高度
        setHeightAndPadding(chatLayout.titleBar)

        chatLayout.initDefault()

        chatLayout.titleBar.setBackgroundColor(ColorUtils.getColor(R.color.black20))
        chatLayout.titleBar.setLeftIcon(ResourceUtils.getDrawable(R.drawable.icon_base_arrow_back))
        if (isTeamChat) {
            chatLayout.titleBar.setRightIcon(ResourceUtils.getDrawable(R.drawable.icon_chat_setting))
        } else {
            chatLayout.titleBar.setRightIcon(ResourceUtils.getDrawable(R.drawable.icon_base_more))
        }

        chatLayout.titleBar.setOnLeftClickListener(FinishClickListener(this))
        chatLayout.titleBar.setOnRightClickListener(ChatInfoClickListener(isTeamChat, this@ChatActivity, chatLayout))

        chatLayout.messageLayout.setAvatar(R.drawable.default_user_icon) // 设置默认头像
        chatLayout.messageLayout.setLeftNameVisibility(View.VISIBLE) // 设置消息上方用户名显示
        chatLayout.messageLayout.setRightNameVisibility(View.VISIBLE) // 设置消息上方用户名显示
        chatLayout.messageLayout.setAvatarRadius(chatLayout.resources.getDimensionPixelSize(R.dimen.dp_50)) // 设置头像圆角
        chatLayout.messageLayout.setLeftChatContentFontColor(ColorUtils.getColor(R.color.text_black)) // 设置对方文本消息字体颜色
        chatLayout.messageLayout.setRightChatContentFontColor(ColorUtils.getColor(R.color.white100)) // 设置自己文本消息字体颜色

        // Item clicks, long presses and avatar taps go to ChatItemClickListener, which needs the
        // layout to show the popup menu.
        chatLayout.messageLayout.onItemClickListener = ChatItemClickListener(chatLayout, this@ChatActivity)

        chatLayout.messageLayout.setILinkerMessageClickListener(LinkerClickListener(this@ChatActivity))

        // Built-in emoji input and file sending are turned off; emoji access is instead added as
        // an extra action in the more panel below.
        chatLayout.inputLayout.disableEmojiInput(true)
        chatLayout.inputLayout.disableSendFileAction(true)

        val inputMoreActionUnit = InputMoreActionUnit()
        inputMoreActionUnit.setIconResId(R.drawable.icon_im_more_emoji)
        inputMoreActionUnit.setTitleId(R.string.base_emoji)

        inputMoreActionUnit.setOnClickListener(EmojiButtonClickListener(this@ChatActivity, chatLayout))
        chatLayout.inputLayout.addAction(inputMoreActionUnit)
        chatLayout.inputLayout.setStartActivityListener(object : InputLayout.onStartActivityListener {
            override fun onStartGroupMemberSelectActivity() {
                // Only the id and name of the current chat are copied into a fresh GroupInfo for
                // the member picker. The picker's reply returns to onActivityResult under request
                // code 2001.
                val intent = Intent(this@ChatActivity, StartGroupMemberSelectActivity::class.java)
                val groupInfo = GroupInfo()
                groupInfo.setId(chatLayout.chatInfo.id)
                groupInfo.chatName = chatLayout.chatInfo.chatName
                intent.putExtra("groupInfo", groupInfo)
                startActivityForResult(intent, 2001)
            }

            override fun handleStartGroupLiveActivity(): Boolean {
                return true
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A member pick arrives as request 2001 with result code 3 and carries the chosen user id
        // and name card, which go to the input layout. An OK result for request 1008 closes the
        // chat instead.
        if (data != null && requestCode == 2001 && resultCode == 3) {
            val memberID = data.getStringExtra("user_id_select")
            val nameCard = data.getStringExtra("user_namecard_select")
            binding.chatLayout.inputLayout.updateInputText(nameCard, memberID)
        } else if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onBackPressed() {
        val layout = binding.chatLayout.inputLayout
        // Back first collapses an open more panel and only finishes on the next press. super is
        // never called, so finish() is the only way out.
        if (layout.isInputMoreLayoutVisibility) {
            layout.setInputMoreLayoutVisibility(false)
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Glide.with on the application context returns the app-wide request manager. Resuming
        // here and pausing in onDestroy therefore affects image loading across the whole app, not
        // only this screen. The cache task runs 1500 ms later on handler.
        val imageLoader = Glide.with(TUIKit.getAppContext())
        imageLoader.resumeRequests()
        handler.postDelayed(ClearGlideCacheTask.INSTANCE, 1500)
    }

    override fun onDestroy() {
        super.onDestroy()
        val imageLoader = Glide.with(TUIKit.getAppContext())
        imageLoader.pauseRequests()
        binding.chatLayout.exitChat()
    }
}
