/*
 * When the user confirms, opens the chat for a created group using the chat info stored on the
 * group result.
 */
package app.match.callback

import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.model.bean.CreateGroupResultBean
import com.renvozo.groupdating.ui.chat.ChatActivity
import com.renvozo.groupdating.ui.match.MatchFragment

class ChatOpenCallback(
    private val fragment: MatchFragment,
    private val groupResult: CreateGroupResultBean
) : ConfirmCallback {
    override fun onConfirm(holder: String?) {
        // Throws if chatInfo is null or the fragment is not attached.
        ChatActivity.start(fragment.requireContext(), groupResult.chatInfo!!)
    }
}
