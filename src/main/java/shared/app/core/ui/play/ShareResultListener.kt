package shared.app.core.ui.play

import com.renvozo.manhattan.ui.vip.ZitiaoPlayDialog
import com.renvozo.manhattan.utils.ConfigConstants

/** The like button of the play dialog, once the user is logged in: likes the conversation or takes the like back. */
class ShareResultListener(private val dialog: ZitiaoPlayDialog) : ConfigConstants.LoginCallback() {
    override fun isLogined() {
        val conversation = dialog.conversation ?: return
        dialog.likeViewModel.like(
            dialog.requireContext(),
            conversation.behaviorDto?.disliked == true,
            conversation.behaviorDto?.liked == true,
            conversation,
            dialog.teemoFrom,
            "2"
        )
    }
}
