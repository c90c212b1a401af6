/*
 * Hosts a full-screen dialog for creating or editing one chat message: the speaker it belongs to,
 * its text, a note, or a replacement voice, media or emoji. It reads its arguments and builds its
 * state in setListeners. It then shows one message bubble and a row of speakers, and which panels
 * are visible depends on whether the message is new and on its type. Taps go through
 * ActionClickListener by an integer code. Results reach the caller only through MessageCallback: a
 * confirmed text message, a recorded voice, or a picked file. Back or close puts the speaker and
 * text back through applyDraft.
 */
package com.renvozo.manhattan.ui.xtool

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText

import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.animation.AlphaInAnimation
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseMessageAdapter
import com.renvozo.manhattan.adapter.UserSpeakerSelectAdapter
import com.renvozo.manhattan.databinding.DialogZitiaoEditMessageMakerBinding
import com.renvozo.manhattan.databinding.ViewBaseMessageContentBinding
import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.MessageMetaBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.ui.emoji.EmojiFragment
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoEditViewModel
import com.renvozo.manhattan.widget.dialog.base.BaseDialogFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import common.app.base.xtool.listener.ImageClickListener
import common.app.base.xtool.listener.VideoClickListener
import common.app.base.xtool.listener.VoiceClickListener
import common.app.base.xtool.listener.EmojiCallback
import common.app.base.xtool.listener.SpeakerCallback
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager
import app.statusbar.StatusBarUtils
import app.media.MediaPicker
import common.keyboard.watcher.core.KeyboardWatcher
import common.keyboard.watcher.core.callback.KeyboardVisibilityCallback

class ZitiaoEditMessageMakerDialog : BaseDialogFragment<DialogZitiaoEditMessageMakerBinding>(R.layout.dialog_zitiao_edit_message_maker) {

    companion object {
        val TAG = ZitiaoEditMessageMakerDialog::class.java.simpleName

        /** A null message makes a new one; initData reads both arguments. */
        fun newInstance(message: MessageBean?, isReedit: Boolean) = ZitiaoEditMessageMakerDialog().apply {
            // These keys must match the ones setListeners reads back. A missing message leaves the
            // lateinit message unset, and a missing flag reads as false.
            arguments = Bundle().apply {
                putSerializable("intent_original_message", message)
                putBoolean("intent_is_after_published_reedit", isReedit)
            }
        }
    }

    /**
     * Assigned in setListeners, either from the arguments or as a new local text message (type 0).
     * Anything that reads it, including the adapter hint and the save and back paths, must run
     * after that.
     */
    lateinit var message: MessageBean

    private var isReedit: Boolean = false

    /**
     * The message's speaker when the dialog opened. applyDraft and an empty save restore it, which
     * undoes speaker taps.
     */
    private var speakerId = 0
    /**
     * Text body when the dialog opened. It is only set for an existing text message, so for a new
     * message it stays null.
     */
    private var originalBody: String? = null
    /**
     * Live text from the bubble editor; null when the editor is empty. The adapter rebinds the
     * bubble from it, so typed text survives notifyDataSetChanged after a speaker change.
     */
    private var editedBody: String? = null
    /**
     * Note text, which is written into message.meta only on a successful save.
     */
    private var note:String? = null
    /**
     * Pending scroll-to-bottom started when the keyboard opens. It is replaced on each keyboard
     * show and cancelled in onDismiss.
     */
    private var scrollJob: Job? = null
    internal val viewModel by sharedViewModel<ZitiaoEditViewModel>()

    private val messageAdapter by lazy { MessageAdapter() }

    internal val speakerAdapter by lazy { UserSpeakerSelectAdapter() }

    private var keyboardWatcher: KeyboardWatcher? = null
    /**
     * Set by the keyboard watcher; it decides whether the back key only hides the keyboard or
     * closes the dialog.
     */
    private var isKeyboardVisible = false

    internal var callback: MessageCallback? = null

    /**
     * Results from the pickers, kept only long enough to pass them to the callback.
     */
    private var pickedFilePath: String? = null
    private var voicePath: String? = null
    private var voiceDuration: Long? = null
    internal var selectedEmoji: EmojiBean? = null

    fun setCallback(callback: MessageCallback) {
        this.callback = callback
    }

    /**
     * Click codes handled by ActionClickListener are 0 voice, 1 emoji, 2 back, 3 save, 4 clear
     * note, 5 voice replace, 6 media replace, 7 emoji replace, and 8 media.
     */
    override fun initView() {
        binding.toolbar.setTextRightWithCorners(StringUtils.getString(R.string.base_save))
        binding.toolbar.setBackgroundAlpha(0f)
        binding.toolbar.setBottomLineVisibility(View.GONE)
        binding.toolbar.setOnClickListenerBack(ActionClickListener(this, 2))
        binding.toolbar.setOnClickListenerRight(ActionClickListener(this, 3))

        // The clear button shows here only while the note is focused and non-empty.
        // afterTextChanged shows it whenever the text is non-empty, whatever the focus.
        binding.edNote.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> // 显示/隐藏clear按钮
                binding.tvDeleteNote.visibility = if ((hasFocus and !StringUtils.isEmpty(binding.edNote.text))) View.VISIBLE else View.GONE
            }
        binding.edNote.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Nothing to do
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Nothing to do
            }

            // Clearing through code 4 passes through here with empty text, so note becomes ""
            // rather than null and the clear button hides.
            override fun afterTextChanged(s: Editable) {
                note = s.toString()
                binding.tvDeleteNote.visibility = if (StringUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        })
        binding.tvDeleteNote.setOnClickListener(ActionClickListener(this,4))

        binding.voiceReplaceButton.setOnClickListener(ActionClickListener(this,5))
        binding.mediaReplaceButton.setOnClickListener(ActionClickListener(this,6))
        binding.emojiReplaceButton.setOnClickListener(ActionClickListener(this,7))
        binding.mediaButton.setOnClickListener(ActionClickListener(this,8))
        binding.voiceButton.setOnClickListener(ActionClickListener(this,0))
        binding.emojiButton.setOnClickListener(ActionClickListener(this,1))

        binding.rvSpeaker.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvSpeaker.adapter = speakerAdapter.apply {
            // The last item is the add button. With [A, B, add] the size is 3, so positions 0 and
            // 1 (less than 2) are speakers and position 2 opens the editor to create one.
            setOnItemClickListener { adapter, _, position ->
                if (position < adapter.data.size - 1) {
                    val speaker: SpeakerBean = speakerAdapter.data[position]
                    // Tapping the speaker that is already selected opens its editor instead of
                    // selecting it again.
                    if (speaker.flagUiIsSelect) {
                        showSpeakerEditor(speaker)
                        return@setOnItemClickListener
                    }
                    handleSpeakerSeletced(adapter.data as MutableList<SpeakerBean>, speaker)
                } else {
                    showSpeakerEditor(null)
                }
            }
        }

        binding.rvMessage.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvMessage.adapter = messageAdapter.apply {
            animationEnable = true
            // 不只首次加载动画
            isAnimationFirstOnly = false
            // 动画样式
            adapterAnimation = AlphaInAnimation()
            // 设置消息内容是否在气泡内可以选中
            enableTextSelection = true
            // 设置文本气泡是编辑的回调. 可以获取输入框的焦点变化
            setEditFocusLinstener(FocusLogListener)
            // 文本气泡内容编辑的回调
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    Log.d(TAG, "beforeTextChanged")
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    Log.d(TAG, "onTextChanged")
                }

                // An empty editor maps to null, so save treats it like whitespace-only text and
                // falls back to originalBody.
                override fun afterTextChanged(s: Editable?) {
                    Log.d(TAG, "afterTextChanged $s")
                    editedBody = if (StringUtils.isEmpty(s)) null else s.toString()
                }
            }
            setTransparentBackground(true)
            setConversation(viewModel.conversation)
        }
    }

    override fun loadData() {

    }

    /**
     * Builds the message and speaker lists from the arguments and the shared view model, then
     * picks panel visibility. The adapters get their data only at the end, once message is
     * assigned.
     */
    override fun setListeners() {
        val messageList = arrayListOf<MessageBean>()
        arguments?.let { args ->
            args.getSerializable("intent_original_message")?.let {
                message = it as MessageBean
                message.flagLocal = false
            }
            isReedit = args.getBoolean("intent_is_after_published_reedit", false)
        }
        // No message argument means a new local text message.
        if (!::message.isInitialized) {
            message = MessageBean()
            message.type = 0
            message.flagLocal = true
        }

        messageList.add(message)
        Log.d(TAG, "initData message:$message")
        val speakerList = arrayListOf<SpeakerBean>()
        val conversation = viewModel.conversation
        // Only speakers at position 0 or 1 are offered. All selections are cleared first, so only
        // the match chosen below is highlighted. The add button is appended only when the
        // conversation has a speaker list.
        conversation?.speakers?.let { speakers ->
            speakers.forEach { speaker ->
                if (speaker.position == 0 || speaker.position == 1) {
                    speaker.flagUiIsSelect = false
                    speakerList.add(speaker)
                }
            }
            if (!CollectionUtils.isEmpty(speakerList)) {
                // A new message takes the first eligible speaker. An existing one highlights the
                // speaker whose id matches its idSpeaker, and if none matches, nothing is
                // selected.
                if (message.flagLocal) {
                    message.idSpeaker = speakerList[0].id
                    speakerList[0].flagUiIsSelect = true
                    updateNoteGravity(speakerList[0])
                } else {
                    speakerList.forEach{ speaker->
                        if(message.idSpeaker == speaker.id){
                            speaker.flagUiIsSelect = true
                            updateNoteGravity(speaker)
                        }
                    }
                }
            }
            //新增添加的按钮
            speakerList.add(SpeakerBean(-1))
        }

        val noteString = message.meta?.note
        binding.tvDeleteNote.visibility = if (StringUtils.isEmpty(noteString)) View.GONE else View.VISIBLE
        // On a re-edit after publishing, the speaker row is hidden, so the speaker cannot be
        // changed.
        binding.llSpeaker.visibility = if (!isReedit) View.VISIBLE else View.GONE
        // New message shows the type chooser and the note. Text (type 0) shows the note and seeds
        // the bodies and the note. Voice (type 3) shows the replace row and opens the recorder at
        // once. Any other type shows the media replace row.
        if (message.flagLocal) {
            speakerId = message.idSpeaker
            binding.llMessageTypeChoose.visibility = View.VISIBLE
            binding.llMessageNote.visibility = View.VISIBLE
        } else if (message.type == 0) {
            binding.llMessageNote.visibility = View.VISIBLE
            speakerId = message.idSpeaker
            originalBody = message.body
            editedBody = message.body
            note = message.meta?.note
            binding.edNote.setText(note)
        } else if (message.type == 3) {
            speakerId = message.idSpeaker
            binding.llMessageTypeVoiceReplace.visibility = View.VISIBLE
            showVoiceRecorder()
        } else {
            speakerId = message.idSpeaker
            binding.llMessageTypeMediaReplace.visibility = View.VISIBLE
        }
        // The message list holds the same message object, so adapter data[0] and message refer to
        // one bean.
        messageAdapter.setNewInstance(messageList)
        speakerAdapter.setNewInstance(speakerList)
    }

    /**
     * When a recording is saved, the path and duration are stored, reported with the current
     * message and local flag, and the dialog closes. With no callback set, the recording is
     * dropped and the dialog stays open.
     */
    private fun showVoiceRecorder() {
        ZitiaoEditVoiceRecordDialog().apply {
            voiceListener = object : ZitiaoEditVoiceRecordDialog.VoiceSaveListener {
                override fun onVoiceSaved(path: String, duration: Long) {
                    callback?.run {
                        this@ZitiaoEditMessageMakerDialog.voicePath = path
                        this@ZitiaoEditMessageMakerDialog.voiceDuration = duration
                        onVoiceRecorded(message.flagLocal, message, voicePath,voiceDuration)
                        this@ZitiaoEditMessageMakerDialog.dismissAllowingStateLoss()
                    }
                }
            }
        }.show(childFragmentManager, "voice")
    }

    // Marks only the chosen speaker as selected and applies it to the message
    internal fun handleSpeakerSeletced(speakers: MutableList<SpeakerBean>, speaker: SpeakerBean) {
        speakers.forEach {
            it.flagUiIsSelect = it.id == speaker.id
        }
        // The message is also written through the adapter's first item so that the rebound bubble
        // reflects the new speaker at once.
        if (::message.isInitialized) {
            message.idSpeaker = speaker.id
            messageAdapter.data[0].idSpeaker = speaker.id
        }
        updateNoteGravity(speaker)
        // Both lists are rebound: the bubble may change sides, and the highlight moves to the
        // chosen speaker.
        messageAdapter.notifyDataSetChanged()
        speakerAdapter.notifyDataSetChanged()
    }

    // Speakers at position 1 get the note aligned to the right, all others to the left
    private fun updateNoteGravity(speaker: SpeakerBean) {
        if (speaker.position == 1) {
            binding.llMessageNote.gravity = Gravity.RIGHT
            return
        }
        binding.llMessageNote.gravity = Gravity.LEFT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 50001 is the request code passed to MediaPicker.pickAllMedia for both media buttons. Only the
        // first returned URI is used, and it is reported only when the permission check passes and
        // a callback is set.
        if (requestCode == 50001 && resultCode == Activity.RESULT_OK) {
            val uris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")
            if (!CollectionUtils.isEmpty(uris) && PermissionChecker.isGranted()) {
                callback?.run {
                    // If the URI cannot be resolved to a file, the function returns early: nothing
                    // is reported and the dialog stays open.
                    pickedFilePath = UriUtils.uri2File(uris!![0])?.absolutePath ?: return
                    onFilePicked(message.flagLocal, message, pickedFilePath)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * The style is set in onCreate so that it applies before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.InputDialog
        )
    }

    /**
     * Every close path ends here. It stops the pending scroll and any audio playback, then tells
     * the caller. This runs after any result callback, because those callbacks dismiss afterwards.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        scrollJob?.cancel()
        AudioPlayerManager.getInstance().stop()
        callback?.onDismissed()
    }

    override fun onStart() {
        super.onStart()
        setDialog()
    }

    private fun setDialog() {
        dialog?.run {
            // The back key is consumed. While the keyboard is up it only hides the keyboard.
            // Otherwise it restores the draft and closes, the same as the toolbar back button.
            setOnKeyListener { di, i, _ ->
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (this@ZitiaoEditMessageMakerDialog.isKeyboardVisible) {
                        window?.currentFocus?.let {
                            KeyboardUtils.hideSoftInput(it)
                        }
                    } else {
                        applyDraft()
                        this@ZitiaoEditMessageMakerDialog.dismissAllowingStateLoss()
                    }
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }
            // The window fills the screen with a transparent background and no dim, and the soft
            // keyboard is asked to stay visible.
            window?.run dialogWindow@{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setTranslucentStatusBar(this, 0f)
                } else {
                    StatusBarUtils.setTranslucentStatusBar(this, 0.2f)
                }
                StatusBarUtils.setLightStatusBar(this)
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT

                }
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setDimAmount(0f)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                // Registered on each onStart and destroyed in onStop, so the watcher lives only
                // while the dialog is visible.
                keyboardWatcher = KeyboardWatcher.getInstance().also { watcher ->
                    watcher.setListener(object : KeyboardVisibilityCallback {
                        override fun onVisibilityChanged(keyboardVisible: Boolean, statusBarHeight: Int) {
                            isKeyboardVisible = keyboardVisible
                            if (keyboardVisible) {
                                scrollJob?.cancel()
                                // The 50 ms delay lets the layout adjust to the keyboard. A
                                // screen-height scroll then reaches the bottom, bringing the
                                // editors into view.
                                scrollJob = CoroutineScope(Dispatchers.Main).launch {
                                    delay(50L)
                                    binding.scrollView?.smoothScrollBy(0, ScreenUtils.getScreenHeight())
                                }
                            }
                        }
                    }, context, decorView)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        keyboardWatcher?.destroy()
    }


    /**
     * Opens the speaker editor on the parent fragment manager, so it is shown as a sibling of this
     * dialog.
     */
    private fun showSpeakerEditor(speaker: SpeakerBean?) {
        val createArguments by lazy { Bundle() }
        val createCallbacks by lazy { SpeakerCallback(this) }
        // A null speaker tells the editor to create a new speaker, which is used by the add
        // button.
        createArguments.putSerializable("intent_original_speaker", speaker)
        ZitiaoEditSpeakerMakerDialog().apply {
            arguments = createArguments
            listener = createCallbacks
        }.show(parentFragmentManager, null)
    }

    /**
     * The picker is asked to use its own confirm dialog. The selection comes back through
     * EmojiCallback, which is given this dialog.
     */
    private fun showEmojiPicker() {
        EmojiFragment().apply {
            arguments = Bundle().apply {
                putBoolean("intent_use_inner_confirm_dialog", true)
            }
            listener = EmojiCallback(this@ZitiaoEditMessageMakerDialog)
        }.show(childFragmentManager, "emoji")
    }

    /**
     * Each result carries the message and whether it was created locally (flagLocal). onDismissed
     * fires on every close.
     */
    interface MessageCallback {
        fun onMessageConfirmed(local: Boolean, message: MessageBean)
        fun onVoiceRecorded(local: Boolean, message: MessageBean, voicePath: String?, voiceDuration: Long?)
        fun onFilePicked(local: Boolean, message: MessageBean, pickedFilePath: String?)
        fun onEmojiSelected(local: Boolean, message: MessageBean, emoji: EmojiBean)
        fun onDismissed()
    }

    /**
     * Dispatches each view's click by the integer code it was registered with in initView.
     */
    private class ActionClickListener(private val dialog: ZitiaoEditMessageMakerDialog, private val type: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> dialog.showVoiceRecorder()
                1 -> dialog.showEmojiPicker()
                // Hides the keyboard from the dialog window, restores the speaker and text, then
                // closes.
                2 -> {
                    dialog.dialog?.window?.let {
                        KeyboardUtils.hideSoftInput(it)
                    }
                    dialog.applyDraft()
                    dialog.dismissAllowingStateLoss()
                }
                // Only text messages (type 0) are saved, and only when a callback is set. Other
                // types close without reporting anything.
                3 -> {
                    dialog.callback?.run {
                        if (dialog.message.type == 0) {
                            dialog.editedBody = dialog.editedBody?.trim()
                            // For example, "  hi  " is trimmed to "hi", which is stored along with
                            // the trimmed note and confirmed. "   " is trimmed to "", so the
                            // original body and speaker are restored and nothing is reported.
                            if (StringUtils.isEmpty(dialog.editedBody)) {
                                dialog.message.body = dialog.originalBody
                                dialog.message.idSpeaker = dialog.speakerId
                            } else {
                                dialog.message.body = dialog.editedBody
                                if (dialog.message.meta == null) {
                                    dialog.message.meta = MessageMetaBean()
                                }
                                dialog.message.meta!!.note = dialog.note?.trim()
                                onMessageConfirmed(dialog.message.flagLocal, dialog.message)
                            }
                        }

                    }
                    // Runs on every save tap, whether or not anything was confirmed.
                    dialog.dismissAllowingStateLoss()
                }
                // Setting null empties the field, and afterTextChanged then updates note and the
                // clear button.
                4 -> {
                    dialog.binding.edNote.setText(null)
                }
                5 -> {
                    dialog.showVoiceRecorder()
                }
                // Replace media and add media (code 8) start the same picker with one item and
                // request 50001, which onActivityResult handles.
                6 -> {
                    MediaPicker.pickAllMedia(dialog, 1, 50001)
                }
                7 -> {
                    dialog.showEmojiPicker()
                }
                8 -> {
                    MediaPicker.pickAllMedia(dialog, 1, 50001)

                }
            }
        }
    }

    private suspend fun scrollToTop() {
        delay(50)
        binding.scrollView?.smoothScrollBy(0, -ScreenUtils.getScreenHeight())
    }

    /**
     * Only logs focus changes of the bubble editor.
     */
    private object FocusLogListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            Log.d(TAG, "onFocusChange : $hasFocus")
        }
    }

    /**
     * Undoes edits made directly on the message: the speaker always, and the body for text
     * messages. The note is left alone because it is written only on save.
     */
    private fun applyDraft() {
        message.idSpeaker = speakerId
        if (message.type == 0) {
            message.body = originalBody
        }
    }

    /**
     * Adapter for the single bubble. It is an inner class so it can read editedBody and message.
     */
    private inner class MessageAdapter :
        BaseMessageAdapter(
            enableLocalLoadAnim = false // 新消息分割线
        ) {

        override fun convert(holder: BaseViewHolder, message: MessageBean) {
            super.convert(holder, message)
            DataBindingUtil.bind<ViewBaseMessageContentBinding>(holder.itemView)?.run {
                // The view type is matched against the message type codes used in this dialog: 0
                // text, 3 voice, 4 image, 6 video.
                when (holder.itemViewType) {
                    0 -> {
                        viewMessageTextLeft.setBackgroundFilter(ColorUtils.getColor(R.color.basic_edit_text))
                        viewMessageTextLeft.setNote(null)
                        viewMessageTextRight.setNote(null)
                        Log.d(TAG, "messageTextString: $editedBody")
                        // Only the side that is visible gets the editable text. Notes are cleared
                        // on both sides because the note is edited in the dialog's own field.
                        if (viewMessageTextLeft.isVisible) {
                            viewMessageTextLeft.setEditContent(editedBody, true)
                        } else if (viewMessageTextRight.isVisible) {
                            viewMessageTextRight.setEditContent(editedBody, true)
                        }
                    }
                    3 -> {
                        viewMessageVoiceLeft.setBackgroundFilter(ColorUtils.getColor(R.color.basic_edit_text))
                        viewMessageVoiceLeft.setOnClickListener(VoiceClickListener)
                        viewMessageVoiceRight.setOnClickListener(VoiceClickListener)
                        // Playback is enabled only on the visible side, and only when the message
                        // already has a voice URL.
                        val voiceUrl = message.meta?.voiceUrl
                        if (viewMessageVoiceLeft.isVisible && !TextUtils.isEmpty(voiceUrl)) {
                            viewMessageVoiceLeft.setEnablePlay(true)
                        } else if (viewMessageVoiceRight.isVisible && !TextUtils.isEmpty(voiceUrl)) {
                            viewMessageVoiceRight.setEnablePlay(true)
                        }
                    }
                    4 -> {
                        ivImage.setOnClickListener(ImageClickListener(this@MessageAdapter, message))
                    }
                    6 -> {
                        viewMessageVideoLeft.setOnClickListener(VideoClickListener(this@MessageAdapter, message))
                        viewMessageVideoRight.setOnClickListener(VideoClickListener(this@MessageAdapter, message))
                    }
                }
            }

        }

        /**
         * The editor hint is shown only for new messages. The bubble's note area is always hidden.
         */
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            viewHolder.getViewOrNull<EditText>(R.id.tv_message_edit)?.hint =
                if (message.flagLocal) StringUtils.getString(R.string.xtool_input_content) else null
            viewHolder.getViewOrNull<ViewGroup>(R.id.cl_note)?.visibility = View.GONE
        }
    }
}
