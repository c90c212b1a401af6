/*
 * Shows a full-height bottom sheet where the user either holds a button to record a voice clip, or
 * picks one video and sends it to a clipping screen that returns audio, then previews and confirms
 * the clip. The record button carries two flags that the methods share: isSelected means a clip
 * exists (preview mode) and isChecked means playback is running. setPreviewMode and playPreview
 * set these flags, and the touch listener reads them to choose between recording and toggling
 * playback. audioPath, audioPlayPath and duration hold the current clip; onActivityResult fills
 * them and a reset clears them.
 */
package com.renvozo.manhattan.ui.xtool

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.media.GlideImageLoader
import app.clipboard.ToastUtils
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager
import app.internal.common.record.audio.AudioRecorder
import app.internal.common.ui.dialog.NoOpClickListener
import app.internal.common.ui.dialog.QuitConfirmListener
import app.internal.common.ui.dialog.RecordStartCallback
import common.app.base.util.EmojiImageLoader
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogZitiaoEditCreateVoiceBinding
import com.renvozo.manhattan.videoedit.clip.VideoClipActivity
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import com.renvozo.manhattan.widget.dialog.base.BaseBottomSheetDialogFragment
import com.renvozo.manhattan.widget.dialog.bottomsheetbehavior.MBottomSheetBehavior
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

class ZitiaoEditVoiceRecordDialog : BaseBottomSheetDialogFragment<DialogZitiaoEditCreateVoiceBinding>(
    R.layout.dialog_zitiao_edit_create_voice) {

    /**
     * Player instance fetched on first use; playPreview drives it and onDismiss stops it.
     */
    val voicePlayer by lazy { AudioPlayerManager.getInstance() }

    /**
     * Notified only from the confirm button, and only when audioPath is non-null.
     */
    var voiceListener: VoiceSaveListener? = null

    /**
     * Divided by 1000 for the preview label, so 12500 shows as "12s".
     */
    var duration: Long = 0
    var audioPath: String? = null
    /**
     * Reset to false on every press; when true, the following release on a previewed button leaves
     * playback as it is.
     */
    var recordCancelled = false

    /**
     * Checked on both press and release, so a release only stops a recording that a granted press
     * could have started.
     */
    var recordPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Stops playback before the clip is cleared, so the player does not keep playing audio
        // that was discarded.
        binding.tvAudioReset.setOnClickListener {
            playPreview(true)
            setPreviewMode(false)
        }
        binding.tvAudioConfirm.setOnClickListener {
            val path = audioPath
            if (path != null) {
                voiceListener?.onVoiceSaved(path, duration)
            }
            dismissAllowingStateLoss()
        }
        binding.tvAudioCancel.setOnClickListener { confirmQuit() }
        // Result comes back to onActivityResult with request code 50002.
        binding.tvAudioExtract.setOnClickListener {
            Matisse.from(this)
                .choose(MimeType.ofVideo())
                .countable(false)
                .maxSelectable(1)
                .showSingleMediaType(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideImageLoader())
                .forResult(50002)
        }
        // Holding the button records; once a preview exists, releasing it toggles playback.
        binding.ivAudioRecord.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    recordCancelled = false
                    // A press in preview mode does nothing. Otherwise recording starts only if
                    // permission is already held; onGranted is empty, so after granting, the user
                    // must press again.
                    if (!v.isSelected) {
                        v.isPressed = true
                        if (AndPermission.hasPermissions(this, recordPermissions)) {
                            updateRecordingUi(true)
                        } else {
                            AndPermission.with(this)
                                .runtime()
                                .permission(recordPermissions)
                                .onGranted { }
                                .onDenied { ToastUtils.showRes(R.string.permission_microphone_explain) }
                                .start()
                        }
                    }
                }

                // In preview mode isChecked tells whether playback is running, and passing it as
                // isPause stops a running clip or starts a stopped one.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    if (v.isSelected) {
                        if (!recordCancelled) {
                            playPreview((v as RadioButton).isChecked)
                        }
                    } else {
                        if (AndPermission.hasPermissions(this, recordPermissions)) {
                            updateRecordingUi(false)
                        }
                    }
                }
            }
            // Consuming every event keeps the view's own click handling from toggling the
            // RadioButton, so only playPreview changes isChecked.
            true
        }
    }

    fun setPreviewMode(isPreview: Boolean) {
        binding.clConfirmCancel.visibility = if (isPreview) View.VISIBLE else View.GONE
        binding.tvAudioExtract.visibility = if (!isPreview) View.VISIBLE else View.GONE
        binding.tvAudioRecord.text = if (isPreview) {
            "${duration / 1000}s"
        } else {
            StringUtils.getString(R.string.xtool_press_to_record)
        }
        // isSelected is what the touch listener reads to tell preview mode from record mode.
        binding.ivAudioRecord.isSelected = isPreview
        // Unchecked means not playing, so the next release starts playback.
        binding.ivAudioRecord.isChecked = false
        // Leaving preview drops the whole clip, which also makes confirmQuit dismiss without
        // asking.
        if (!isPreview) {
            audioPath = null
            audioPlayPath = null
            duration = 0
        }
    }

    fun updateRecordingUi(isStart: Boolean) {
        // Extract is disabled while recording, so a video cannot be picked in the middle of a
        // take.
        binding.tvAudioExtract.isEnabled = !isStart
        binding.tvAudioExtract.alpha = if (isStart) 0.4f else 1f
        binding.tvAudioRecord.text = StringUtils.getString(
            if (isStart) R.string.xtool_audio_recording else R.string.xtool_press_to_record
        )
        // confirmQuit treats this tip being visible as "recording in progress".
        binding.clAudioRecordingTip.visibility = if (isStart) View.VISIBLE else View.GONE
        if (isStart) {
            EmojiImageLoader.loadResource(R.drawable.ic_xtool_audio_recording_tip, binding.ivAudioRecordingTip)
            // A recorder that cannot start puts the button back to "press to record".
            if (!AudioRecorder.startRecord(RecordStartCallback(this))) {
                updateRecordingUi(false)
            }
        } else {
            AudioRecorder.stopRecord()
        }
    }

    override fun setListeners() {
    }

    override fun loadData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected Uri is used. If it cannot be turned into a file, the non-local
        // return ends onActivityResult and no clipping screen opens.
        if (requestCode == 50002 && resultCode == Activity.RESULT_OK) {
           data?.getParcelableArrayListExtra<Uri>("extra_result_selection").apply {
               if (!this.isNullOrEmpty()) {
                   if (PermissionChecker.isGranted()) {
                       val intent = Intent(context, VideoClipActivity::class.java)
                       intent.putExtra("intent_extra_video_path", UriUtils.uri2File(this[0])?.absolutePath ?: return)
                       startActivityForResult(intent, 50003)
                   }
               }
           }
        } else if (requestCode == 50003 && resultCode == Activity.RESULT_OK && data != null) {
            val path = data.getStringExtra("intent_extra_audio_path")
            val playPath = data.getStringExtra("intent_extra_audio_play_path")
            val duration = data.getLongExtra("intent_extra_audio_duration", 0)
            if (path != null) {
                audioPath = path
                audioPlayPath = playPath
                this.duration = duration
                setPreviewMode(true)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops playback so audio does not keep playing after the sheet is gone.
        voicePlayer.stop()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        (dialog as BottomSheetDialog?)?.apply {
            val delegateBsDialog: FrameLayout? =
                delegate.findViewById(R.id.design_bottom_sheet)
            if (delegateBsDialog != null) {
                delegateBsDialog.background = ColorDrawable(Color.TRANSPARENT)
                (delegateBsDialog.layoutParams as CoordinatorLayout.LayoutParams).apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    delegateBsDialog.layoutParams = this
                }
                val behavior = MBottomSheetBehavior.from(delegateBsDialog)
                behavior.peekHeight = ScreenUtils.getScreenHeight()
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed on both down and up, but confirmQuit runs only on up, so
                    // one press asks once.
                    if (event.action == KeyEvent.ACTION_UP) {
                        confirmQuit()
                    }
                    return@setOnKeyListener true
                }
                false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback is stopped when the screen stops; isChecked is true here, so playPreview pauses
        // the player.
        if (binding.ivAudioRecord.isSelected && binding.ivAudioRecord.isChecked) {
            playPreview(binding.ivAudioRecord.isChecked)
        }
    }

    /**
     * Receives the final clip path and its duration when the user confirms.
     */
    interface VoiceSaveListener {
        fun onVoiceSaved(path: String, duration: Long)
    }

    companion object

    fun confirmQuit() {
        // Quitting is ignored while a recording is in progress.
        if (binding.clAudioRecordingTip.visibility == View.VISIBLE) {
            return
        }
        // With no clip there is nothing to lose, so the sheet closes at once; otherwise a
        // confirmation dialog is shown.
        if (audioPath.isNullOrEmpty()) {
            dismissAllowingStateLoss()
        } else {
            GeneralOptionsCenterDialog.create(
                null,
                StringUtils.getString(R.string.xtool_edit_message_quit_tips),
                QuitConfirmListener(this),
                NoOpClickListener,
                StringUtils.getString(R.string.base_confirm),
                StringUtils.getString(R.string.base_cancel)
            ).show(childFragmentManager, "")
        }
    }

    /**
     * Preferred over audioPath for playback when non-empty.
     */
    var audioPlayPath: String? = null

    fun playPreview(isPause: Boolean) {
        val playPath = if (audioPlayPath.isNullOrEmpty()) audioPath else audioPlayPath
        // With no usable path, a toast is shown and the button flags stay unchanged.
        if (playPath.isNullOrEmpty()) {
            ToastUtils.showRes(R.string.xtool_audio_path_failed)
            return
        }
        // isChecked mirrors the playing state, so the next release on the button sends the
        // opposite value.
        binding.ivAudioRecord.isChecked = !isPause
        if (isPause) {
            voicePlayer.stop()
        } else {
            voicePlayer.play(playPath, object : AudioPlayerManager.PlayCallback {
                override fun onStart() {}

                // Completion and error both go through playPreview(true), which stops the player
                // and returns the button to "not playing".
                override fun onComplete() {
                    playPreview(true)
                }

                override fun onError(errorMsg: String) {
                    playPreview(true)
                    ToastUtils.showText(errorMsg)
                }

                override fun isPlaying(): Boolean = true
            })
        }
    }

}
