/*
 * Shows a confirmation dialog with an optional title, message, confirm and cancel buttons, and an
 * optional animated image loaded through Fresco. All content comes in through the constructor and
 * is applied to the binding in initView once the dialog exists. Title and message are hidden when
 * empty, and each button is hidden when its listener is null. Button clicks are handled by
 * listener objects that receive the dialog itself. A non-cancelable dialog ignores outside touches
 * and the back key.
 */
package com.renvozo.groupdating.ui.emoji

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import app.emoji.ui.EmojiConfirmClickListener
import app.emoji.ui.EmojiConfirmSecondClickListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.DialogEmojiConfirmBinding
import com.renvozo.groupdating.widget.dialog.base.BaseDialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils

/**
 * @description:表情包二次确认弹窗
 */
class EmojiConfirmDialog(
    val title: String? = null, val message: String? = null,
    val confirmClickListener: View.OnClickListener? = null, val cancelClickListener: View.OnClickListener? = null,
    val confirmText: String? = null, val cancelText: String? = null, val imageUrl: String? = null, val cancelable: Boolean = true
) : BaseDialogFragment<DialogEmojiConfirmBinding>(R.layout.dialog_emoji_confirm) {

    companion object {
        /**
         * Passes every argument straight to the constructor; imageUrl defaults to null and
         * cancelable to true, as in the constructor.
         */
        fun newInstance(
            title: String?, message: String?,
            confirmClickListener: View.OnClickListener?, cancelClickListener: View.OnClickListener?,
            confirmText: String?, cancelText: String?, imageUrl: String? = null, cancelable: Boolean = true
        ) = EmojiConfirmDialog(title, message, confirmClickListener, cancelClickListener, confirmText, cancelText, imageUrl, cancelable)
    }

    override fun initView() {
        //挂载配置
        dialog?.run {
            // A non-cancelable dialog blocks all three dismiss routes: outside touch, cancel, and
            // the back key through BackKeyListener.
            if (!cancelable){
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setOnKeyListener(BackKeyListener())
            }
            window?.run {
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                setBackgroundDrawableResource(R.color.transparent)
            }
        }

        binding.titleText.visibility = if (StringUtils.isEmpty(title)) View.GONE else View.VISIBLE
        binding.messageText.visibility = if (StringUtils.isEmpty(message)) View.GONE else View.VISIBLE
        // Button visibility depends only on whether a listener was supplied; a null confirmText
        // with a listener still shows the button.
        binding.confirmText.visibility = if (confirmClickListener == null) View.GONE else View.VISIBLE
        binding.cancelText.visibility = if (cancelClickListener == null) View.GONE else View.VISIBLE
        //文案
        binding.titleText.text = title
        binding.messageText.text = message
        binding.confirmText.text = confirmText
        binding.cancelText.text = cancelText
        //回调
        binding.confirmText.setOnClickListener(EmojiConfirmSecondClickListener(this))
        binding.cancelText.setOnClickListener(EmojiConfirmClickListener(this))
        //表情包
        binding.imageView.visibility = if (StringUtils.isEmpty(imageUrl)) View.GONE else View.VISIBLE
        // This later assignment sets the message's final visibility, overriding the one set
        // earlier: with a non-empty image URL the image takes the message's place and the message
        // is hidden.
        binding.messageText.visibility = if (!StringUtils.isEmpty(imageUrl)) View.GONE else View.VISIBLE
        if (imageUrl != null) {
            val params = binding.imageContainer.layoutParams
            // The image container gets a fixed width of 290dp, converted to pixels for the current
            // screen density.
            params.width = SizeUtils.dp2px(290f)
            binding.imageContainer.layoutParams = params
            // Auto-play starts animated images such as GIFs as soon as they are decoded.
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageUrl)
                .setAutoPlayAnimations(true)
                .build()
            binding.imageView.controller = controller
        }
    }

    override fun initListener() {

    }

    override fun initData() {
    }

    private class BackKeyListener : DialogInterface.OnKeyListener{
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returns true for the back key on both key-down and key-up, so the dialog consumes it
            // and stays open; every other key falls through to default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }

    }
}
