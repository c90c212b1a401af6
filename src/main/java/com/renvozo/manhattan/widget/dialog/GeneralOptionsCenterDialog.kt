/*
 * Centered dialog with a title, description, optional image and up to two buttons, all fixed when
 * create builds it. initView hides each part whose text is empty or whose click listener is null,
 * and wires the buttons. The cancelable flag decides whether outside touch, the back key and the
 * positive button can close the dialog. When an image URL is given, the layout is widened and
 * Fresco loads the image with animation autoplay.
 */
package com.renvozo.manhattan.widget.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogGeneralOptionCenterBinding
import com.renvozo.manhattan.widget.dialog.base.BaseDialogFragment
import app.locale.DensityUtils
import com.blankj.utilcode.util.StringUtils

/**
 * 通用选项弹窗
 */
class GeneralOptionsCenterDialog private constructor(
    private val title: String?,
    private val description: String?,
    private val positiveListener: View.OnClickListener?,
    private val negativeListener: View.OnClickListener?,
    private val positiveText: String?,
    private val negativeText: String?,
    private val imageUrl: String?,
    private val cancelable: Boolean
) : BaseDialogFragment<DialogGeneralOptionCenterBinding>(R.layout.dialog_general_option_center) {

    companion object {
        /**
         * imageUrl defaults to null, meaning no image, and cancelable defaults to true.
         */
        fun create(
            title: String?,
            description: String?,
            positiveListener: View.OnClickListener?,
            negativeListener: View.OnClickListener?,
            positiveText: String?,
            negativeText: String?,
            imageUrl: String? = null,
            cancelable: Boolean = true
        ): GeneralOptionsCenterDialog {
            return GeneralOptionsCenterDialog(
                title, description, positiveListener, negativeListener, positiveText, negativeText,
                imageUrl, cancelable
            )
        }
    }

    override fun initView() {
        dialog?.let {
            // When not cancelable, outside touches, cancel calls and the back key are all blocked.
            if (!cancelable) {
                it.setCanceledOnTouchOutside(false)
                it.setCancelable(false)
                // Consume the back key so the dialog cannot be dismissed with it
                it.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                    keyCode == KeyEvent.KEYCODE_BACK
                })
            }
            it.window?.setBackgroundDrawableResource(R.color.transparent)
        }
        binding.tvTitle.visibility = if (StringUtils.isEmpty(title)) View.GONE else View.VISIBLE
        binding.tvDes.visibility = if (StringUtils.isEmpty(description)) View.GONE else View.VISIBLE
        // A button shows only when it has a listener, even if its text is set, so a button without
        // a listener is hidden and cannot be tapped.
        binding.tvPositive.visibility = if (positiveListener == null) View.GONE else View.VISIBLE
        binding.tvNegative.visibility = if (negativeListener == null) View.GONE else View.VISIBLE
        binding.tvTitle.text = title
        binding.tvDes.text = description
        binding.tvPositive.text = positiveText
        binding.tvNegative.text = negativeText
        // The positive button closes the dialog only when it is cancelable. Otherwise it stays
        // open after the callback, and the caller must dismiss it.
        binding.tvPositive.setOnClickListener {
            positiveListener?.onClick(it)
            if (cancelable) dismissAllowingStateLoss()
        }
        // The negative button always dismisses after its callback, whatever the cancelable flag
        // is.
        binding.tvNegative.setOnClickListener {
            negativeListener?.onClick(it)
            dismissAllowingStateLoss()
        }
        binding.ivImage.visibility = if (StringUtils.isEmpty(imageUrl)) View.GONE else View.VISIBLE
        binding.tvDes.visibility = if (!StringUtils.isEmpty(imageUrl)) View.GONE else View.VISIBLE
        // The root is set to a fixed 290dp width when an image is present.
        imageUrl?.let { url ->
            binding.llRoot.apply {
                val topParams = layoutParams
                topParams.width = DensityUtils.dp2px(290f)
                layoutParams = topParams
            }
            // setAutoPlayAnimations starts animated images, such as GIF or animated WebP, as soon
            // as they load.
            val controller =
                Fresco.newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true).build()
            binding.ivImage.controller = controller
        }
    }

    override fun setListeners() {

    }

    override fun loadData() {

    }

}
