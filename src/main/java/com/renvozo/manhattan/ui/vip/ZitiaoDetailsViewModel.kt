/*
 * Backs a detail screen for one conversation: it keeps the current ConversationBean, the comment
 * paging cursor and a set of LiveData streams the screen observes. Each request launches in
 * viewModelScope on Dispatchers.Default or IO, and the results are set on LiveData on
 * Dispatchers.Main, because LiveData.value may only be assigned on the main thread. Much of the
 * work is handed to top-level functions imported under Block aliases, or to helper objects that
 * get this view model. Most calls need conversation to be set first, and that happens through
 * postConversationState.
 */
package com.renvozo.manhattan.ui.vip

import com.renvozo.manhattan.utils.UserManager
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ScreenUtils
import com.renvozo.manhattan.libcore.base.Analytics
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.libcore.teemo.bean.TeemoVipOperateBean
import com.renvozo.manhattan.model.bean.CommentBean
import com.renvozo.manhattan.model.bean.CommentSubBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventConversationComment
import com.renvozo.manhattan.model.repository.ClassifyRepository
import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.model.repository.MusicRepository
import com.renvozo.manhattan.model.repository.ZitiaoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import com.renvozo.manhattan.ui.vip.requestChannelRecommend as requestChannelRecommendBlock
import com.renvozo.manhattan.ui.vip.requestCommentSubList as requestCommentSubListBlock
import com.renvozo.manhattan.ui.vip.requestDetail as requestDetailBlock

/**
 * The repositories are internal, so any code in the same module, including the imported helpers,
 * can reach them.
 */
class ZitiaoDetailsViewModel(
    internal val zitiaoRepository: ZitiaoRepository,
    internal val friendShipRepository: FriendShipFollowUnFollowRepository,
    internal val musicRepository: MusicRepository,
    internal val classifyRepository: ClassifyRepository,
) : BaseViewModel() {

    /**
     * Within this class it is assigned only by postConversationState, which also updates the
     * conversation field.
     */
    val conversationLiveData = MutableLiveData<Result<ConversationBean>>()

    val conversationListLiveData = MutableLiveData<List<ConversationBean>>()

    // 评论列表
    var commentStateLiveData = MutableLiveData<PageState<CommentBean>>()

    // 评论的子评论列表
    var commentSubsLiveData = MutableLiveData<Pair<Pair<Long, Boolean>, List<CommentSubBean>>>()

    // 已删除评论的 id
    var commentIdLiveData = MutableLiveData<Long>()

    var selectedCommentLiveData = MutableLiveData<CommentBean>()

    var commentSubLiveData = MutableLiveData<Pair<Long, CommentSubBean>>()

    var messageLiveData = MutableLiveData<String>()

    var paramsLiveData = MutableLiveData<HashMap<String, String>>()

    var conversation: ConversationBean? = null

    var musicId: String? = null

    /**
     * Holds the screen width in pixels, read once when the view model is built, so a later
     * rotation does not change it.
     */
    val sessionKey = ScreenUtils.getScreenWidth()

    val screenHeight = ScreenUtils.getScreenHeight()

    // 详情页头部展开时的高度，首次滚动时记下
    var headerHeight = 0

    // 关注提醒弹窗是否已拦截过
    var showIntercept = false

    /**
     * requestCommentList sets this to true before it launches, and it returns early while the flag
     * is true, so only one comment page request runs at a time.
     */
    var isCommentLoading = false

    // 评论分页游标
    var nextCursor: String? = null

    var teemoFrom: TeemoFromBean? = null
    var teemoOperate: TeemoVipOperateBean? = null
    var fromSource: String? = null

    internal fun postConversationState(
        isRefresh: Boolean = false,
        msg: String? = null,
        data: ConversationBean? = null,
    ) {
        // The data is stored in conversation even when it is null, so posting a state with no data
        // clears the conversation, and requestDetail and requestCommentList then return early.
        val result = Result(isRefresh, msg, data)
        conversation = data
        conversationLiveData.value = result
    }

    /**
     * Must run on the main thread, because it posts through postConversationState. It does nothing
     * when no conversation is loaded, and the count has no lower bound: a count of 0 with
     * isIncrease false becomes -1.
     */
    internal fun updateCommentCount(isIncrease: Boolean) {
        conversation?.let {
            val count = if (isIncrease) 1 else -1
            it.commentCount = it.commentCount + count
            postConversationState(data = it)
            // Sends the conversation id and the new count to any EventBus subscriber, so other
            // screens can show the same number.
            EventBus.getDefault()
                .post(EventConversationComment(it.id, it.commentCount))
        }
    }

    fun requestDetail(isRefresh: Boolean = false, delay: Long = 0L) {
        // When no conversation is set, nothing is requested.
        conversation ?: return
        viewModelScope.launch(Dispatchers.Default) { requestDetailBlock(delay, isRefresh) }
    }

    fun requestChannelRecommend() {
        viewModelScope.launch(Dispatchers.Default) { requestChannelRecommendBlock() }
    }

    /**
     * Fills the cached analytics bean from the loaded data: the first channel's id, the name, the
     * message count and the id. It does nothing if the bean has not been created.
     */
    private fun updateTeeMoBean(data: ConversationBean) {
        teemoOperate?.apply {
            toolId = data.channels?.firstOrNull()?.id
            toolName = data.name
            messageCount = data.messageList.size
            workId = data.id
        }
    }

    /**
     * Builds the stats bean only on the first call; every later call returns the same object and
     * ignores toastCount. If conversation is null then, an empty bean is cached and never filled
     * afterwards.
     */
    fun getReadStats(toastCount: Int): TeemoVipOperateBean {
        if (teemoOperate == null) {
            teemoOperate = TeemoVipOperateBean()
            val data = conversation ?: return teemoOperate!!
            //point: 文本消息条数
            var sentenceNum = 0
            //point: 聊天总字符数字数
            var chatCharNum = 0
            //point: 摘要字数
            val contentSize = if (data.summary != null) {
                data.summary!!.length
            } else {
                0
            }
            //point: 是否有交互
            val interacted = toastCount > 0
            // Only text messages with a non-empty body count: the bodies "hi", "" and a non-text
            // message give sentenceNum 1 and chatCharNum 2.
            val iterator = data.messageList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.type == MessageBean.MESSAGE_TYPE_TEXT && !TextUtils.isEmpty(bean.body)) {
                    sentenceNum++
                    chatCharNum += bean.body!!.length
                }
            }
            teemoOperate?.apply {
                this.sentenceNum = sentenceNum
                this.chatCharNum = chatCharNum
                this.summaryCharNum = contentSize
                this.isInteracted = interacted
            }
        }
        return teemoOperate!!
    }

    fun likeComment(isLike: Boolean, idComment: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            likeCommentBlock(idComment, isLike)
        }
    }

    fun likeCommentSub(isLike: Boolean, idComment: Long, idCommentSub: Long) {
        viewModelScope.launch(Dispatchers.Default) { likeCommentSubBlock(idComment, idCommentSub, isLike) }
    }

    fun requestCommentSubList(idComment: Long, idLastCommentSub: Long, counts: Long) {
        viewModelScope.launch(Dispatchers.Default) { requestCommentSubListBlock(idComment, idLastCommentSub, counts) }
    }

    /**
     * Changes data.messages in place. Calling it twice on a non-empty list inserts the extra items
     * twice.
     */
    internal fun addPresetMessages(data: ConversationBean) {
        // For an empty conversation, the list is replaced by a single type-800001 item that holds
        // the first original screenshot URL. This needs originalScreenshots to be non-null and
        // non-empty.
        if (data.isMessagesEmpty) {
            val list = mutableListOf<MessageBean>()
            val bean = MessageBean().apply {
                type = 800001
                localExtInfo.imageUrl = data.originalScreenshots!![0].url
            }
            list.add(bean)
            data.messages = list
        } else {
            val list = data.messages
            list?.let {
                val style1 = MessageBean().apply {
                    type = 800002
                }
                // Inserts at 0 and then at 1, and appends at the end: messages [a, b] become
                // [800002, 800005, a, b, 800004].
                it.add(0, style1)
                val common = MessageBean().apply {
                    type = 800005
                }
                it.add(1, common)
                val style2 = MessageBean().apply {
                    type = 800004
                }
                it.add(style2)
            }
        }
    }

    /**
     * A null id does nothing. Failed results are dropped without a message.
     */
    fun getMusicDetail(musicID: String?) {
        musicID?.let {
            viewModelScope.launch(Dispatchers.Default) {
                val result = musicRepository.requestDetail(it, 1)
                withContext(Dispatchers.Main) {
                    when (result) {
                        is CommonResult.Success -> {
                            // Attaches the music to the current conversation and posts it again as
                            // a non-refresh state.
                            conversation?.musicBean = result.data
                            postConversationState(false, data = conversation)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun requestCommentList(isRefresh: Boolean) {
        conversation ?: return
        if (isCommentLoading) return
        isCommentLoading = true
        viewModelScope.launch(Dispatchers.Default) {
            // The cursor is reset inside the coroutine, just before the request, so a refresh
            // always loads the first page.
            if (isRefresh) nextCursor = null
            // Asks for pages of 20 from the current cursor, with 3 passed as the last argument.
            val result = zitiaoRepository.requestCommentList(conversation!!.id, nextCursor, 20, 3)
            withContext(Dispatchers.Main) { //point:处理UI匹配，需要在UI线程执行
                requestCommentListState(isRefresh, result, PageState())
            }
        }
    }

    /**
     * Needs conversation to be set. A deletion counts only when the server returns a non-empty
     * value; then the id is posted, the comment count drops by one and the deletion is tracked.
     */
    fun deleteComment(idComment: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            val result = zitiaoRepository.requestDeleteComment(conversation!!.id, idComment)
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        if (!TextUtils.isEmpty(result.data.value)) {
                            commentIdLiveData.value = idComment
                            updateCommentCount(false)
                            Analytics.trackDelete(idComment.toString(), "")
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Unlike deleteComment, this leaves the conversation's comment count as it is, and the tracked
     * id is the parent comment's id, not the reply's id.
     */
    fun deleteCommentSub(idComment: Long, idCommentSub: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            val result = zitiaoRepository.requestDeleteCommentSub(conversation!!.id, idComment, idCommentSub)
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        if (!TextUtils.isEmpty(result.data.value)) {
                            commentIdLiveData.value = idCommentSub
                            Analytics.trackDelete(idComment.toString(), "")
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * A null id does nothing; otherwise the work runs on Dispatchers.IO.
     */
    fun requestMusicDetail(musicId: String?) {
        musicId ?: return
        viewModelScope.launch(Dispatchers.IO) { musicDetailBody(musicId) }
    }

    fun zitiaoViewCountIncrease(conversationId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            ZitiaoViewCountIncreaseLambda(this@ZitiaoDetailsViewModel, conversationId).invokeSuspend()
        }
    }

    fun doFollow(user: UserBean?, positionId: String = "") {
        user ?: return
        // isFollow is true unless the user is already followed one way or both ways, so each call
        // switches the follow state.
        val isFollow = user.friendshipStatus != UserBean.FollowAndUnFollowerResult.FRIENDSHIP_STATUS_FOLLOW &&
                user.friendshipStatus != UserBean.FollowAndUnFollowerResult.FRIENDSHIP_STATUS_BOTHWAY
        viewModelScope.launch(Dispatchers.IO) { followBody(isFollow, user, positionId) }
    }

    fun sendCommentReply(commentId: Long, replyToId: Long, repliedUser: UserBean, body: String, positionId: String?) {
        // Nothing is sent when no conversation is loaded.
        val conversationId = conversation?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            SendCommentReplyLambda(this@ZitiaoDetailsViewModel, conversationId, commentId, repliedUser, body, positionId)
                .invokeSuspend()
        }
    }

    fun deleteZitiao(conversationId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            deleteZitiaoBody(conversationId)
        }
    }

    /** Sends a comment on the conversation, on a message of it when messageId is one (-1: none), as user or the signed-in user. */
    fun sendCommentReplyBlock(user: UserBean?, body: String, positionId: String?, messageId: Long) {
        // The given user comes first, then the signed-in user. If neither is there, nothing is
        // sent, and a null positionId is passed on as an empty string.
        val sender = user ?: UserManager.currentUser() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            SendCommentLambda(sender, this@ZitiaoDetailsViewModel, messageId, body, positionId ?: "").invokeSuspend()
        }
    }
}
