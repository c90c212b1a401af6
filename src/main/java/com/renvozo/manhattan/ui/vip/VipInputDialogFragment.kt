/*
 * Shows a bottom-anchored reply box with an optional quoted block above a text field, and carries
 * the typed draft between openings. The quote comes from quotedMessage when present, labelled by
 * its type and position in the conversation, or else from replyName and originalContent. Every
 * dismissal, whether from pause, a send click or the keyboard closing, hands the current text to
 * listener.onSubmit and stores it in the shared view model's musicId. onViewCreated then restores
 * that draft into the field. A keyboard listener registered in onStart and removed in onStop
 * closes the dialog once the soft keyboard is hidden.
 */
package com.renvozo.manhattan.ui.vip

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.renvozo.manhattan.utils.UserManager
import app.download.permission.ImageLoader
import app.base.common.ui.dialog.ShowKeyboardRunnable
import app.base.common.ui.dialog.VipClickListener
import com.blankj.utilcode.util.KeyboardUtils
import app.utils.ResUtils as ResourceUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogCommentInputBinding
import com.renvozo.manhattan.model.bean.MessageBean
import com.blankj.utilcode.util.StringUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * If quotedMessage is non-null it decides the quote block and originalContent is ignored;
 * avatarUrl is loaded into ivAvatar whatever the other arguments are.
 */
class VipInputDialogFragment(
    private val avatarUrl: String = "",
    private val replyName: String? = null,
    private val originalContent: String? = null,
    private val quotedMessage: MessageBean? = null,
    internal val listener: InputListener? = null
) : DialogFragment() {

    internal lateinit var binding: DialogCommentInputBinding
    /**
     * Cleared only by the keyboard listener: when the keyboard is already down, onDismiss skips
     * hiding it again.
     */
    private var hideKeyboardOnDismiss = true

    /**
     * onSubmit receives the field text on every dismissal, including an empty string when nothing
     * was typed.
     */
    interface InputListener {
        fun onSubmit(content: String)

        fun isSubmittable(content: String): Boolean
    }

    /**
     * Scoped to the host activity, so musicId survives this dialog and pre-fills the next one.
     */
    private val viewModel by sharedViewModel<ZitiaoDetailsViewModel>()

    /**
     * The top and bottom spacers are shown exactly when the quote block is hidden, so one of the
     * two always takes the space.
     */
    private fun setOriginalContentVisible(visible: Boolean) {
        binding.apply {
            viewTopSpace.visibility = if (visible) View.GONE else View.VISIBLE
            viewBottomSpace.visibility = if (visible) View.GONE else View.VISIBLE
            clOriginalContent.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting the lifecycle owner lets LiveData bindings in the layout update while this
        // fragment is alive.
        binding = DialogCommentInputBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@VipInputDialogFragment
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (hideKeyboardOnDismiss) {
            KeyboardUtils.hideSoftInput(binding.etContent)
        }
        super.onDismiss(dialog)
        // Read after super.onDismiss; binding is still set here because the view is not destroyed
        // until later in the lifecycle.
        val inputText = binding.etContent.text.toString()
        listener?.onSubmit(inputText)
        viewModel.musicId = inputText
    }

    /**
     * Leaving the screen closes the dialog, which also runs onDismiss and saves the draft.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        if (dialog == null) {
            return
        }
        // Bottom gravity with full width and wrap height makes the dialog sit like a panel on the
        // keyboard; the transparent background drops the default window frame.
        dialog!!.window?.apply {
            attributes?.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                setAttributes(this)
            }
            setBackgroundDrawable(ColorDrawable(0))
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        }
        if (activity != null) {
            // 键盘收起时关闭对话框
            KeyboardUtils.registerSoftInputChangedListener(
                requireActivity().window,
                object : KeyboardUtils.OnSoftInputChangedListener {
                    override fun onSoftInputChanged(keyboardHeight: Int) {
                        // A height of 0 means the keyboard has just closed, so the dialog closes
                        // with it instead of floating alone.
                        if (keyboardHeight == 0) {
                            hideKeyboardOnDismiss = false
                            this@VipInputDialogFragment.dismiss()
                        }
                    }
                }
            )
        }
    }

    /**
     * Removes the keyboard listener registered in onStart; registration is keyed by the activity
     * window.
     */
    override fun onStop() {
        super.onStop()
        if (activity != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(requireActivity().window)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no replyName the hint is the generic string resource; with replyName "Ann" it
        // becomes the reply prefix followed by "Ann".
        binding.etContent.hint =
            if (StringUtils.isEmpty(replyName)) {
                StringUtils.getString(R.string.detail_edit_hint_say_something)
            } else {
                StringBuilder().append("回复@").append(replyName).toString()
            }

        if (quotedMessage != null) {
            binding.tvOriginalBottomContent.apply {
                var qmContent = quotedMessage.body
                val conversation = viewModel.conversation
                // Type 0 clears any icon and shows the body; types 3, 4 and 6 show a label, an
                // optional position and a type icon; any other type keeps the raw body and
                // whatever icon the view had.
                when (quotedMessage.type) {
                    TYPE_TEXT -> {
                        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        qmContent = quotedMessage.body
                    }

                    TYPE_IMAGE -> {
                        // If the image is third among all images the text is the image label plus
                        // "3"; a null or non-positive position leaves just the label.
                        qmContent = StringBuilder().append(StringUtils.getString(R.string.base_image))
                            .append(
                                conversation?.getImagePositionInAllImage(quotedMessage.id)
                                    ?.takeIf { it > 0 }?.toString() ?: ""
                            ).toString()
                        val drawable = ResourceUtils.getDrawable(R.drawable.ic_comment_quote_image)
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }

                    TYPE_VOICE -> {
                        qmContent = StringBuilder().append(StringUtils.getString(R.string.base_voice))
                            .append(
                                conversation?.getVoicePositionInAllVoice(quotedMessage.id)
                                    ?.takeIf { it > 0 }?.toString() ?: ""
                            ).toString()
                        val drawable = ResourceUtils.getDrawable(R.drawable.ic_comment_quote_voice)
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }

                    TYPE_VIDEO -> {
                        qmContent = StringBuilder().append(StringUtils.getString(R.string.base_video))
                            .append(
                                conversation?.getVideoPositionInAllVideo(quotedMessage.id)
                                    ?.takeIf { it > 0 }?.toString() ?: ""
                            ).toString()
                        val drawable = ResourceUtils.getDrawable(R.drawable.ic_comment_quote_video)
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }
                // The nickname row starts hidden and is shown only when the conversation resolves
                // a speaker with a non-empty nickname.
                val speaker = viewModel.conversation?.getSpeakerByMessage(quotedMessage)
                binding.tvNickname.visibility = View.GONE
                if (speaker != null && !TextUtils.isEmpty(speaker.speakerNickname)) {
                    binding.tvNickname.visibility = View.VISIBLE
                    binding.tvNickname.text =
                        StringBuilder()
                            .append(speaker.speakerNickname).append('：').toString()
                }
                text = qmContent
                setOriginalContentVisible(true)
            }
        } else {
            // Without a quoted message, originalContent alone decides whether the quote block is
            // shown; the nickname row still depends on replyName.
            if (!TextUtils.isEmpty(originalContent)) {
                binding.tvNickname.visibility =
                    if (TextUtils.isEmpty(replyName)) View.GONE else View.VISIBLE
                binding.tvNickname.text =
                    StringBuilder()
                        .append(replyName)
                        .append('：').toString()
                binding.tvOriginalBottomContent.text = originalContent.toString()
                setOriginalContentVisible(true)
            } else {
                setOriginalContentVisible(false)
            }
        }

        binding.ivAvatar.visibility = View.VISIBLE
        ImageLoader.loadAvatar(requireContext(), avatarUrl, binding.ivAvatar)

        // Resets every flag on the quote text's Paint to zero.
        binding.tvOriginalBottomContent.paint.flags = 0
        // Restores the draft saved by onDismiss and places the cursor at its end; an empty draft
        // leaves the field untouched.
        viewModel.musicId?.let { str ->
            binding.apply {
                if (!StringUtils.isEmpty(str)) {
                    etContent.setText(str)
                    etContent.setSelection(str.length)
                }
            }
        }

        // Delayed 200 ms so the keyboard request runs after the dialog window is attached.
        binding.etContent.postDelayed(ShowKeyboardRunnable(this), 200)

        binding.tvSend.setOnClickListener(VipClickListener(this))
    }

    companion object {
        /** Opens the reply box over [host] for a reply to [replyName], quoting [originalContent]; the avatar is the signed-in user's. */
        fun show(host: Fragment, replyName: String?, originalContent: String?, listener: InputListener?): VipInputDialogFragment =
            VipInputDialogFragment(UserManager.currentUser()?.avatar ?: "", replyName, originalContent, null, listener)
                .also { it.show(host.childFragmentManager, "VipInputDialogFragment") }

        /**
         * Values compared against quotedMessage.type to pick the quote label and icon.
         */
        private const val TYPE_TEXT = 0
        private const val TYPE_VOICE = 3
        private const val TYPE_IMAGE = 4
        private const val TYPE_VIDEO = 6
    }
}
