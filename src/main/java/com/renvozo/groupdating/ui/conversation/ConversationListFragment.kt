/*
 * Shows the conversation list and keeps it in step with the IM SDK. initView sets up
 * pull-to-refresh, paged load-more and a long-press menu. initListener connects the shared
 * ConversationViewModel's LiveData to observers that update this fragment. initData starts an IM
 * login. EventBus events, received from onCreate until onDestroy and handled on the main thread,
 * remove a deleted conversation, pass on conversation updates and refetch the list once login
 * succeeds.
 */
package com.renvozo.groupdating.ui.conversation

import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NotificationUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.adapter.ConversationListAdapter
import app.push.AppConfig
import com.renvozo.groupdating.databinding.FragmentConversationListBinding
import com.renvozo.groupdating.libcore.base.BaseVMFragment
import com.renvozo.groupdating.model.event.EventConversationDelete
import com.renvozo.groupdating.model.event.EventConversationRefresh
import com.renvozo.groupdating.model.event.EventIMLoginStatus
import com.renvozo.groupdating.model.event.EventReceiveNewMessage
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import app.hangout.view.TeamLoadMoreView
import app.conversation.list.ActivityAwareCallback
import app.conversation.list.ConversationErrorObserver
import app.conversation.list.ConversationListObserver
import app.conversation.list.ConversationLoadMoreListener
import app.conversation.list.ConversationRefreshListener
import app.conversation.list.ConversationStateObserver
import app.conversation.list.MyTeamHeaderObserver
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog
import com.renvozo.groupdating.widget.dialog.CommonTipDialog
import com.blankj.utilcode.util.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 会话列表Fragment
 *
 */
class ConversationListFragment : BaseVMFragment<FragmentConversationListBinding>(R.layout.fragment_conversation_list) {

    /**
     * sharedViewModel returns the instance scoped to the host activity, so other fragments of that
     * activity see the same state.
     */
    private val conversationViewModel by sharedViewModel<ConversationViewModel>()
    private val listAdapter: ConversationListAdapter by lazy { ConversationListAdapter() }

    /**
     * These public getters let the helper classes reach the view model and adapter;
     * ClearConfirmListener uses both.
     */
    val viewModel: ConversationViewModel
        get() = conversationViewModel

    val adapter: ConversationListAdapter
        get() = listAdapter

    override fun initView() {
//        设置刷新头部视图颜色
        binding.materialHeader.setColorSchemeResources(R.color.base_main_color)
        binding.materialHeader.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(binding.materialHeader.context, R.color.white100))
        binding.refreshLayout.setEnableLoadMore(true)

//        添加刷新监听
        binding.refreshLayout.setOnRefreshListener(ConversationRefreshListener(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(ConversationLoadMoreListener(this))
        adapter.loadMoreModule.loadMoreView = TeamLoadMoreView()
        // Load-more does not fire while the first page fails to fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.setOnLongClickListener(object : ConversationListAdapter.LongClickListener {
            override fun onItemLongClick(position: Int) {
                // Out-of-range positions are rejected here. The listener keeps this index for the
                // later confirm.
                if (position < 0 || position >= adapter.data.size) {
                    return
                }
                val dialog = CommonBottomDialog()
                dialog.setOptions("移除对话", "举报当前聊天")
                dialog.listener = BottomMenuItemListener(this@ConversationListFragment, position)
                dialog.show(childFragmentManager, "")
            }
        })
        // The push prompt shows only when notifications are off and AppConfig.enabled is still
        // true. Clearing the flag after showing it keeps the prompt from appearing again until
        // something sets the flag back.
        if (!NotificationUtils.areNotificationsEnabled() && AppConfig.enabled) {
            val dialog = CommonTipDialog
                    .create("你还未开启消息推送", "可能会错过其他人的消息", R.drawable.img_permission_push, "去开启")
            dialog.listener = ActivityAwareCallback()
            dialog.show(childFragmentManager, "")
            AppConfig.enabled = false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts the fragment's whole life and is paired with unregister in onDestroy.
        // Without that pairing, EventBus would keep a reference to a destroyed fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationDelete(event: EventConversationDelete) {
        // With an empty list there is nothing to match, and the view model is left untouched.
        if (CollectionUtils.isEmpty(adapter.data)) {
            return
        }
        // Only the first matching conversation is removed. The break is required because removeAt
        // shifts the later items, so the remaining indices would be wrong. The adapter's removeAt
        // notifies the row below the team header.
        for (i in adapter.data.indices) {
            val bean = adapter.data[i]
            if (bean.conversation?.conversationID == event.conversationId) {
                adapter.removeAt(i)
                // The view model copy and the unread count change only when a row matched. An
                // event for a conversation not in the adapter therefore changes nothing.
                viewModel.removeConversationById(event.conversationId)
                viewModel.refreshUnreadCount()
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationUpdate(event: EventConversationRefresh) {
        viewModel.handleConversationUpdate(event.conversations)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventIMLoginStatus(event: EventIMLoginStatus) {
        // Only a successful login triggers a fetch; any other status is ignored.
        if (event.status == EventIMLoginStatus.STATUS_LOGIN) {
            viewModel.fetchConversations(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceiveNewMessage(event: EventReceiveNewMessage) {
        val message = event.message
        // This handler only logs the message fields; the list is not changed here.
        Log.e(simpleName, ("onEventTIMMessageRefresh : msgID:" + message.msgID
                + " / userID:" + message.userID
                + " / nickName:" + message.nickName
                + " / timestamp:" + message.timestamp
                + " / elemType:" + message.elemType
                + " / isRead:" + message.isRead))
    }

    override fun initData() {
        // The list itself is fetched in onEventIMLoginStatus once the login reports success, not
        // here.
        TIMUtils.login()
    }

    override fun initListener() {
        // Each observer receives the fragment so it can update its views and adapter. messageEvent
        // is watched by a single shared instance instead.
        viewModel.uiStateLiveData.observe(this, ConversationStateObserver(this))
        viewModel.conversationListLiveData.observe(this, ConversationListObserver(this))
        viewModel.messageEvent.observe(this, ConversationErrorObserver.INSTANCE)
        viewModel.conversationLiveData.observe(this, MyTeamHeaderObserver(this))
    }

    companion object
}
