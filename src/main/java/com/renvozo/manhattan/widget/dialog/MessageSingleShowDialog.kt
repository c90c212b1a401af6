/*
 * Shows a chat message in a transparent dialog, either as text or as a voice clip. If content is
 * non-empty only the text panel is shown. Otherwise the voice panel is shown with its duration and
 * description, and voiceUrl is played through AudioPlayerManager. The end of playback or a
 * playback error closes the dialog, and every dismissal stops the player.
 */
package com.renvozo.manhattan.widget.dialog

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.DialogMessageSingleShowBinding
import com.renvozo.manhattan.widget.dialog.base.BaseDialogFragment
import com.renvozo.manhattan.player.audio.core.AudioPlayerManager
import app.clipboard.ToastUtils
import common.app.base.util.EmojiImageLoader

/**
 * chat详情弹窗
 */
class MessageSingleShowDialog(private val content: String? = null, private val voiceUrl: String? = null,
                              private val voiceDuration: Float? = null, private val voiceDescription: String? = null) : BaseDialogFragment<DialogMessageSingleShowBinding>(R.layout.dialog_message_single_show) {

    /**
     * Assigned only in the voice branch, so in text mode it stays null and onDismiss has nothing
     * to stop.
     */
    private var player: AudioPlayerManager? = null

    override fun initView() {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        // isEmpty is true for both null and "", so the voice branch runs whenever content is
        // absent, even if voiceUrl is also null; in that case the panel shows but nothing plays.
        if (!TextUtils.isEmpty(content)) {
            binding.clContent.visibility = View.VISIBLE
            binding.tvContent.text = content
        } else {
            binding.clVoice.visibility = View.VISIBLE
            EmojiImageLoader.loadLocalGif(R.drawable.gif_voice_black, binding.ivVoice)
            voiceDuration?.let {
                binding.tvVoiceLength.text = buildString {
                    // The duration is read as milliseconds and truncated, e.g. 2500f becomes 2.5,
                    // then 2, shown as "2s".
                    append((it / 1000).toInt())
                    append("s")
                }
            }
            voiceDescription?.let {
                binding.tvVoiceDes.text = "($it)"
            }

            //播放语音
            player = AudioPlayerManager.getInstance()
            if (voiceUrl != null) {
                player?.play(voiceUrl, object : AudioPlayerManager.PlayCallback {
                    override fun onComplete() {

                    }

                    override fun isPlaying(): Boolean = true

                    // On error the dialog shows a retry toast and closes itself instead of leaving
                    // a silent voice panel open.
                    override fun onError(errorMsg: String) {
                        ToastUtils.show(R.string.base_network_error_retry)
                        dismissAllowingStateLoss()
                    }

                    override fun onPlayEnd() {
                        dismissAllowingStateLoss()
                    }
                })
            }
        }
    }

    override fun setListeners() {
    }

    override fun loadData() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This stops playback when the user closes the dialog before the clip ends.
        player?.stop()
    }

    companion object
}
