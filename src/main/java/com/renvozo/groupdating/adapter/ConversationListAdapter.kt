package com.renvozo.groupdating.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.ResUtils
import app.listeners.ConversationClickListener
import app.listeners.ConversationLongClickListener
import app.download.permission.DateFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.ConversationBean
import com.tencent.imsdk.v2.V2TIMMessage

class ConversationListAdapter(
) :
    BaseQuickAdapter<ConversationBean, BaseViewHolder>(
        R.layout.adapter_conversation_list
    ),LoadMoreModule{

    /**
     * 管理ViewHolder
     */
    val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * 长按监听
     */
    var longClickListener:LongClickListener?= null

    override fun convert(holder: BaseViewHolder, item: ConversationBean) {

        item.conversation?.let {
            it.lastMessage?.let { lastMessage ->

                // message content
                holder.setText(R.id.tv_chat_content,if (lastMessage.status==3){
                    // Status checks run before the element checks, so status 3, 4 or 6 wins even
                    // when the message carries text or media.
                    lastMessage.nickName + "：消息发送失败"
                } else if (lastMessage.status==4){
                    lastMessage.nickName + "：消息被删除"
                }else if (lastMessage.status==6){
                    lastMessage.nickName + "撤销了一条消息"
                }else if (lastMessage.videoElem != null) {
                    lastMessage.nickName + "：" + ResUtils.getString(R.string.im_notification_video)
                } else if (lastMessage.soundElem != null) {
                    lastMessage.nickName + "：" + ResUtils.getString(R.string.im_notification_voice)
                } else if (lastMessage.imageElem != null) {
                    lastMessage.nickName + "：" + ResUtils.getString(R.string.im_notification_image)
                } else if (lastMessage.textElem != null) {
                    lastMessage.nickName + "：" + lastMessage.textElem.text
                } else if (lastMessage.groupTipsElem != null) {
                    ResUtils.getString(R.string.im_notification_group_tip)
                } else {
                    ResUtils.getString(R.string.im_notification_other)
                }
                )

                // message time
                holder.setText(R.id.tv_chat_time, DateFormatter.formatTime(lastMessage.timestamp * 1000))
            }

            // message draft，for example：[草稿] we are going to have a meeting
            it.draftText?.let { draftText ->
                holder.setText(R.id.tv_chat_content, "[草稿]：$draftText")
                // This runs after the last-message block, so a draft overwrites both the content
                // and the time set there.
                holder.setText(R.id.tv_chat_time, DateFormatter.formatTime(it.draftTimestamp * 1000))
            }

            // 昵称
            holder.setText(R.id.tv_chat_name, it.showName)

            // 接收消息不提示,只展示dot
            if (it.recvOpt == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE) {
                // A muted conversation shows only the dot, and only when unreadCount is above
                // zero.
                holder.getView<View>(R.id.tv_badge_dot).visibility =
                    if (it.unreadCount > 0) View.VISIBLE else View.GONE
                holder.getView<TextView>(R.id.tv_badge).visibility = View.GONE

            }
            else {
                holder.getView<TextView>(R.id.tv_badge).visibility =
                    if (it.unreadCount > 0) View.VISIBLE else View.GONE

                // The count is capped for display: 99 shows "99", 100 and above show "99+".
                holder.getView<TextView>(R.id.tv_badge).text =
                    if (it.unreadCount < 100) it.unreadCount.toString() else "99+"

                holder.getView<View>(R.id.tv_badge_dot).visibility = View.GONE
            }
        }

        item.avatarList()?.let {

            // This removes one entry only when the list has more than nine. A 10-avatar list
            // becomes 9 for the 9-column grid. The call changes the list returned by avatarList().
            if(it.size > 9) {
                it.removeAt(it.size - 1)
            }

             holder.getView<RecyclerView>(R.id.rv_avatar_list).apply {
                layoutManager = GridLayoutManager(this@ConversationListAdapter.context,9)
                // All rows share one pool, so avatar view holders are reused across conversation
                // rows.
                setRecycledViewPool(this@ConversationListAdapter.recycledViewPool)
                adapter = ChatAvatarAdapter(it)
            }
        }

        //普通点击，以及长按已操作点完条目之后的空白区域
        holder.getView<View>(R.id.view_cover).setOnClickListener(ConversationClickListener(item,this@ConversationListAdapter))
        // view_cover takes both the normal click and the long press for the whole row.
        holder.getView<View>(R.id.view_cover)
            .setOnLongClickListener(ConversationLongClickListener(this,holder))
    }


    fun setOnLongClickListener(longClickListener: LongClickListener){
        this.longClickListener = longClickListener
    }

    interface LongClickListener{
        fun onItemLongClick(position: Int)
    }

    companion object{
        const val DEFAULT_FLAG = 0
    }
}
