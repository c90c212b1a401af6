/*
 * Shows a non-cancellable guide dialog with a two-image banner, a description text and two
 * buttons. The cancel button only dismisses; the send button first calls listener.onShare and then
 * dismisses. Both buttons share one click class that picks its action from an integer code.
 */
package com.renvozo.manhattan.ui.vip

import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogWechatShareBinding
import com.renvozo.manhattan.widget.dialog.base.BaseDialogFragment
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

// 微信引导dialog
class WechatShareDialog : BaseDialogFragment<DialogWechatShareBinding>(R.layout.dialog_wechat_share) {

    /**
     * Called only from the send button, before the dialog closes; null means sending just
     * dismisses.
     */
    var listener: ShareListener? = null
    /**
     * Copied into tvDes only inside initView, so later changes do not update a dialog already
     * built.
     */
    var description: String? = null
        set(value) {
            field = value
        }

    override fun initView() {
        // Back presses and outside taps do not close it; only the two buttons do.
        setCancelable(false)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        // Code 0 is cancel and code 1 is send; ButtonClickListener branches on these values.
        binding.tvCancel.setOnClickListener(ButtonClickListener(0, this))
        binding.rlSend.setOnClickListener(ButtonClickListener(1, this))

        val images = mutableListOf<Int>()
        images.add(R.drawable.ic_vip_video_share_for_wechat_banner_1)
        images.add(R.drawable.ic_vip_video_share_for_wechat_banner_2)
        binding.banner.setIndicator(CircleIndicator(context))
            .setIntercept(false)
            .setAdapter(
            object : BannerImageAdapter<Int>(images) {
                // Each banner item is a drawable resource id, set as the background of the
                // holder's image view.
                override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
                    holder.imageView.setBackgroundResource(data)
                }
            })

        binding.tvDes.text = description
    }

    override fun setListeners() {}

    override fun loadData() {}

    companion object {
    }

    /**
     * Holds the dialog so dismissAllowingStateLoss works even if state was already saved; any code
     * other than 0 or 1 does nothing.
     */
    private class ButtonClickListener constructor(
        private val type: Int, private val dialog: WechatShareDialog
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            when (type) {
                0 -> {
                    dialog.dismissAllowingStateLoss()
                }

                1 -> {
                    dialog.listener?.onShare()
                    dialog.dismissAllowingStateLoss()
                }

                else -> {}
            }
        }
    }

    interface ShareListener {
        fun onShare()
    }
}
