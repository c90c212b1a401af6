package common.app.base.xtool.listener

import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.ui.emoji.EmojiFragment
import com.renvozo.manhattan.ui.xtool.ZitiaoEditMessageMakerDialog

/**
 * The picked emoji becomes the message's content: like a recorded voice or a picked file, it is
 * reported only when the dialog has a callback, which then closes the dialog.
 */
class EmojiCallback(private val dialog: ZitiaoEditMessageMakerDialog) : EmojiFragment.OnEmojiSelectedListener {
    override fun onEmojiSelected(emojiBean: EmojiBean) {
        dialog.callback?.run {
            dialog.selectedEmoji = emojiBean
            onEmojiSelected(dialog.message.flagLocal, dialog.message, emojiBean)
            dialog.dismissAllowingStateLoss()
        }
    }
}
