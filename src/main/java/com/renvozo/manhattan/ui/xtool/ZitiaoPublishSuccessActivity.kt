/*
 * Shows a conversation that has just been published, as a message list framed by a publisher
 * header and a footer, both tinted in the chat style's background colour, with a horizontal row of
 * save and share targets below it. initView reads the ConversationBean from the launching intent,
 * fills BaseMessageAdapter and wires up the share row. Every share tap first goes through
 * getRecyclerViewShot, which either reuses shotPath or asks for storage permission and continues
 * in SaveOrShareGrantedCallback. Closing by the close button or by Back clears the draft cache and
 * posts a draft-status event, and finish always posts a publish-exit event before the activity
 * ends.
 */
package com.renvozo.manhattan.ui.xtool

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseMessageAdapter
import app.clipboard.ToastUtils
import com.renvozo.manhattan.databinding.ActivityZitiaoPublishSuccessBinding
import com.renvozo.manhattan.databinding.ViewZitiaoPublishSucceedFooterBinding
import com.renvozo.manhattan.databinding.ViewZitiaoPublishSucceedHeaderBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.event.EventXtoolDraftStatus
import com.renvozo.manhattan.model.event.EventXtoolPublishExit
import ext.app.base.util.BubbleStyles
import com.renvozo.manhattan.util.TextViewStyler
import com.renvozo.manhattan.widget.dialog.ShareDialog
import com.renvozo.manhattan.widget.dialog.ShareManager
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.user.userpick.UserPickCallback
import com.renvozo.manhattan.ui.user.userpick.UserPickFragment
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.FileUtils
import org.greenrobot.eventbus.EventBus

class ZitiaoPublishSuccessActivity :
    BaseVMActivity<ActivityZitiaoPublishSuccessBinding>(R.layout.activity_zitiao_publish_success) {

    /**
     * Set once in initView; it receives the message list and the inflated header and footer views.
     */
    lateinit var mAdapter: BaseMessageAdapter
    /**
     * Path of an earlier shot; when it is non-empty, getRecyclerViewShot skips the permission
     * request and uses this path directly.
     */
    private var shotPath: String? = null

    override fun setupWindow() {
    }

    override fun initView() {
        // A missing or null extra fails this non-null cast, so a caller of start must pass a
        // conversation.
        val conversation =
            intent.getSerializableExtra("intent_extra_conversation") as ConversationBean
        // Back also lands here through onBackPressed, so both exits drop the whole module_draft
        // disk cache and announce a null draft status before finishing.
        binding.flClose.setOnClickListener {
            CacheDiskUtils.getInstance("module_draft").clear()
            EventBus.getDefault().post(EventXtoolDraftStatus(null))
            finish()
        }
        mAdapter = BaseMessageAdapter()
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = mAdapter

        mAdapter.setConversation(conversation)
        // toMutableList hands the adapter a new list, so changes made by the adapter do not reach
        // the bean's messageList.
        mAdapter.setNewInstance(conversation.messageList.toMutableList())
        // The style supplies chatBg, which is used below to tint both the header placeholder and
        // the footer line.
        val chatApp = BubbleStyles.getStyle(conversation.chatApp)
        val mHeaderView =
            LayoutInflater.from(this).inflate(R.layout.view_zitiao_publish_succeed_header, null)
        // bind returns null when the inflated layout has no data binding, and in that case the
        // header is simply not added.
        DataBindingUtil.bind<ViewZitiaoPublishSucceedHeaderBinding>(mHeaderView)?.let {
            // The summary row keeps its layout-default visibility unless there is text; when it is
            // shown it is styled and disabled so that it reads as fixed text.
            if (!TextUtils.isEmpty(conversation.summary)) {
                it.tvSummary.text = conversation.summary
                TextViewStyler.applyStyle(it.tvSummary)
                it.tvSummary.isEnabled = false
                it.tvSummary.visibility = View.VISIBLE
            }
            // Without a publisher, the id, nickname and avatar keep their layout defaults.
            conversation.publisher?.let { user ->
                it.tvId.text = StringUtils.getString(R.string.base_bufang_id, user.uid)
                it.tvNickName.text = user.nickname
                it.avatarLayout.loadAvatar(user.avatar)
            }
            // SRC_IN keeps the drawable's shape but replaces its colour with chatBg.
            it.viewPlaceHolder.background.setColorFilter(
                ColorUtils.getColor(chatApp.chatBg),
                PorterDuff.Mode.SRC_IN
            )
            mAdapter.addHeaderView(it.root)
        }
        val mFooterView =
            LayoutInflater.from(this).inflate(R.layout.view_zitiao_publish_succeed_footer, null)
        DataBindingUtil.bind<ViewZitiaoPublishSucceedFooterBinding>(mFooterView)?.let {
            it.bottomCorner.lineView.background.setColorFilter(
                ColorUtils.getColor(chatApp.chatBg),
                PorterDuff.Mode.SRC_IN
            )
            mAdapter.addFooterView(it.root)
        }
        // Order matters: the click handler below maps positions 0 to 5 onto these six entries,
        // with save first and then the targets handled by onUserSelected, onWeixinShare,
        // onPyqShare, onQqShare and onWeiboShare.
        val data = arrayListOf<ShareDialog.ItemData>()
        data.add(
            ShareDialog.ItemData(
                R.drawable.ic_bottom_share_save_pic,
                StringUtils.getString(R.string.share_save_pic)
            )
        )
        data.add(
            ShareDialog.ItemData(
                R.drawable.ic_bottom_share_bufang,
                StringUtils.getString(R.string.share_bufang_friend)
            )
        )
        data.add(
            ShareDialog.ItemData(
                R.drawable.ic_bottom_share_weixin,
                StringUtils.getString(R.string.share_weixin_friend)
            )
        )
        data.add(
            ShareDialog.ItemData(
                R.drawable.ic_bottom_share_wx_pyq,
                StringUtils.getString(R.string.share_to_pyq)
            )
        )
        data.add(ShareDialog.ItemData(R.drawable.ic_bottom_share_qq, StringUtils.getString(R.string.share_qq)))
        data.add(
            ShareDialog.ItemData(
                R.drawable.ic_bottom_share_weibo,
                StringUtils.getString(R.string.share_weibo)
            )
        )
        val mAdatper = ShareAdapter(data)
        binding.rvShare.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvShare.adapter = mAdatper
        // Position 0 passes no listener, so only the saving path runs; any other position waits
        // for the result and then builds a ConversationShare for this conversation.
        mAdatper.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                getRecyclerViewShot(null)
            } else {
                getRecyclerViewShot(object : OnResultListener {
                    override fun onResult(shotPath: String?) {
                        val share = ShareManager.ConversationShare(this@ZitiaoPublishSuccessActivity, conversation)
                        when (position) {
                            // Position 1 opens a user picker, and the share goes out only once a
                            // user is chosen in onUserPicked.
                            1 -> UserPickFragment.newInstance().setCallback(object : UserPickCallback {
                                override fun onUserPicked(userBean: UserBean) = share.onUserSelected(userBean)
                            }).show(supportFragmentManager, "")
                            2 -> share.onWeixinShare()
                            3 -> share.onPyqShare()
                            4 -> share.onQqShare()
                            5 -> share.onWeiboShare()
                        }
                    }
                })
            }
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    /**
     * Binds each ItemData to its text and sets its icon as the icon view's background.
     */
    private class ShareAdapter(data: MutableList<ShareDialog.ItemData>?) :
        BaseQuickAdapter<ShareDialog.ItemData, BaseViewHolder>(
            R.layout.adapter_chat_card_share_item, data
        ) {
        override fun convert(holder: BaseViewHolder, item: ShareDialog.ItemData) {
            holder.setText(R.id.tv_share, item.text)
            holder.setBackgroundResource(R.id.iv_share, item.iconRes)
        }
    }

    // Reuses an existing shot; otherwise storage permission is requested first.
    private fun getRecyclerViewShot(listener: OnResultListener?) {
        // Cached branch: with no listener this is the save action, so it confirms the save with a
        // toast; with a listener, the stored path goes straight to it without a dialog or a
        // permission check.
        if (!shotPath.isNullOrEmpty()) {
            val path = shotPath!!
            if (listener == null) {
                ToastUtils.show(R.string.base_save_to_album_success)
                FileUtils.notifySystemToScan(null as String?)
            } else {
                listener.onResult(path)
            }
            return
        }
        // Without a cached path, both storage permissions are requested at runtime; the granted
        // callback carries the listener on, while a denial only shows an explanation toast and
        // never calls the listener.
        AndPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onGranted(SaveOrShareGrantedCallback(this, listener))
            .onDenied(PermissionDeniedCallback)
            .start()
    }

    /**
     * Keeps the activity and the listener so that the grant can be handled once the permission
     * flow returns.
     */
    private class SaveOrShareGrantedCallback(
        private val activity: ZitiaoPublishSuccessActivity,
        private val listener: OnResultListener?
    ) : Action<List<String>> {
        override fun onAction(data: List<String>) {
            val progressDialog = ProgressDialog(activity)
            // A null listener means the save entry was tapped, so the dialog reads saving instead
            // of sharing.
            progressDialog.setMessage(StringUtils.getString(if (listener == null) R.string.base_saving else R.string.base_sharing))
            progressDialog.show()
            // The progress dialog is dismissed 200 ms after it is shown; then a share goes on.
            Handler().postDelayed({ progressDialog.dismiss(); listener?.onResult(activity.shotPath) }, 200)
        }

    }

    private object PermissionDeniedCallback : Action<List<String>> {
        override fun onAction(data: List<String>) {
            ToastUtils.show(R.string.permission_external_storage_explain)
        }
    }

    /**
     * Receives activity.shotPath as it stands when the callback fires, which may be null.
     */
    interface OnResultListener {
        fun onResult(shotPath: String?)
    }

    /**
     * Every exit, including the close button's, posts EventXtoolPublishExit before the activity
     * actually finishes.
     */
    override fun finish() {
        EventBus.getDefault().post(EventXtoolPublishExit())
        super.finish()
    }

    override fun onBackPressed() {
        // Routes Back through the close button, so the draft cache is cleared just as it is on a
        // tap.
        binding.flClose.performClick()
    }

    companion object {
        /**
         * Puts the conversation under the key that initView reads; a null conversation is accepted
         * here but fails the cast there.
         */
        fun start(context: Context, conversation: ConversationBean?) {
            val intent = Intent(context, ZitiaoPublishSuccessActivity::class.java)
            intent.putExtra("intent_extra_conversation", conversation)
            context.startActivity(intent)
        }
    }
}
