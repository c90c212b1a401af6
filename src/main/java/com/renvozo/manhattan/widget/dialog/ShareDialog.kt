/*
 * Builds a bottom sheet with a fixed first row of five share targets and an optional second row
 * built from shareItems. Taps on the first row are routed by position through
 * ShareDialogItemClickListener to actionListener. Taps on the second row pass the item's text and
 * cursor to selectListener and close the sheet. shareItems is read only in initView, so it must be
 * set before the view is created; the listeners are read at tap time. The cancel text closes the
 * sheet.
 */
package com.renvozo.manhattan.widget.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogShareBinding
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.user.userpick.UserPickFragment
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.ui.user.userpick.UserPickCallback
import com.renvozo.manhattan.utils.ConfigConstants
import com.blankj.utilcode.util.CollectionUtils

class ShareDialog : BaseBottomSheetDialogFragment<DialogShareBinding>(R.layout.dialog_share) {

    /**
     * Copied into the second row once in initView; later changes to this property do not update
     * the displayed row.
     */
    var shareItems: List<ItemData>? = null
    var selectListener: ShareTargetListener? = null
    var actionListener: ShareActionListener? = null

    override fun initView() {
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        // The order of these five items must match the positions in ShareDialogItemClickListener's
        // when: 0 picks a user, 1 to 4 are the external share actions.
        val dataList = ArrayList<ItemData>()
        dataList.add(ItemData(R.drawable.ic_bottom_share_bufang, StringUtils.getString(R.string.share_bufang_friend)))
        dataList.add(ItemData(R.drawable.ic_bottom_share_weixin, StringUtils.getString(R.string.share_weixin_friend)))
        dataList.add(ItemData(R.drawable.ic_bottom_share_wx_pyq, StringUtils.getString(R.string.share_to_pyq)))
        dataList.add(ItemData(R.drawable.ic_bottom_share_qq, StringUtils.getString(R.string.share_qq)))
        dataList.add(ItemData(R.drawable.ic_bottom_share_weibo, StringUtils.getString(R.string.share_weibo)))
        val adapter = ShareItemAdapter(dataList)
        binding.recyclerview.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerview.adapter = adapter
        // The listener keeps a reference to this dialog and reads actionListener only when a tap
        // happens.
        adapter.setOnItemClickListener(ShareDialogItemClickListener(this))

        // The second row is built only when CollectionUtils.isEmpty(shareItems) is false. The !! below relies on that
        // meaning shareItems is non-null.
        if (!CollectionUtils.isEmpty(shareItems)) {
            binding.viewLine.visibility = View.VISIBLE
            binding.recyclerview2.visibility = View.VISIBLE
            // toMutableList makes a new list because the adapter takes a MutableList, so the
            // caller's shareItems list is left as it is.
            val dataList2 = shareItems!!.toMutableList()
            val adapter2 = ShareItemListAdapter(dataList2)
            binding.recyclerview2.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerview2.adapter = adapter2
            adapter2.setOnItemClickListener { _, _, position ->
                selectListener?.onShareTargetSelected(adapter2.data[position].text, adapter2.data[position].cursor)
                dismissAllowingStateLoss()
            }
        } else {
            binding.viewLine.visibility = View.GONE
            binding.recyclerview2.visibility = View.GONE
        }
    }

    override fun setListeners() {

    }

    override fun loadData() {

    }

    /**
     * Both adapters bind the same layout identically, setting the icon as the image view's
     * background rather than its source.
     */
    class ShareItemAdapter(data: MutableList<ItemData>?) :
        BaseQuickAdapter<ItemData, BaseViewHolder>(
            R.layout.adapter_share_item, data
        ) {

        override fun convert(holder: BaseViewHolder, item: ItemData) {
            holder.setText(R.id.tv_share, item.text)
            holder.setBackgroundResource(R.id.iv_share, item.iconRes)
        }
    }

    class ShareItemListAdapter(data: MutableList<ItemData>?) :
        BaseQuickAdapter<ItemData, BaseViewHolder>(
            R.layout.adapter_share_item, data
        ) {

        override fun convert(holder: BaseViewHolder, item: ItemData) {
            holder.setText(R.id.tv_share, item.text)
            holder.setBackgroundResource(R.id.iv_share, item.iconRes)
        }
    }

    // 被选择分享目标对象的监听
    interface ShareTargetListener {

        /**
         * 被选择好友
         */
        fun onShareTargetSelected(friendName: String, friendId: Int)
    }

    /**
     * Receives taps on the fixed first row; a first-row tap does not close the sheet itself.
     */
    interface ShareActionListener {

        /**
         * 被选择好友
         */
        fun onUserSelected(user: UserBean)

        /**
         * 微信好友分享
         */
        fun onWeixinShare()

        /**
         * 微信朋友圈分享
         */
        fun onPyqShare()

        /**
         * qq分享
         */
        fun onQqShare()

        /**
         * 微博分享
         */
        fun onWeiboShare()
    }

    class ShareDialogItemClickListener(private val dialog: ShareDialog) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // If actionListener is null, taps on the first row, including the user picker, do
            // nothing.
            dialog.actionListener?.also {
                // Only positions 0 to 4 are handled, which matches the five items added in
                // initView.
                when (position) {
                    0 -> {
                        // The picker runs through ConfigConstants.checkLogin rather than directly.
                        // The chosen user goes to the actionListener captured when the item was
                        // tapped.
                        val shareUserPickAction = object : ConfigConstants.LoginCallback() {
                            override fun isLogined() {
                                val userPickFragment = UserPickFragment.newInstance()
                                userPickFragment.setCallback(object : UserPickCallback {
                                    override fun onUserPicked(userBean: UserBean) {
                                        it.onUserSelected(userBean)
                                    }
                                })
                                // The picker is shown on the dialog's childFragmentManager with an
                                // empty tag, so it is tied to this sheet's lifecycle.
                                userPickFragment.show(dialog.childFragmentManager, "")
                            }
                        }
                        ConfigConstants.checkLogin(dialog.requireContext(), shareUserPickAction)
                    }
                    1 -> {
                        // 微信好友
                        it.onWeixinShare()
                    }
                    2 -> {
                        // 微信朋友圈
                        it.onPyqShare()
                    }
                    3 -> {
                        // qq好友
                        it.onQqShare()
                    }
                    4 -> {
                        // 微博
                        it.onWeiboShare()
                    }
                }
            }
        }
    }

    /**
     * cursor defaults to 0; the fixed first-row items never set it, and only second-row items use
     * it.
     */
    data class ItemData(val iconRes: Int, val text: String, val cursor: Int = 0)

    companion object
}
