package ext.app.base.adapter

import android.view.View
import com.renvozo.manhattan.adapter.BaseMessageAdapter
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.ui.user.UserHomePagerActivity

/** A speaker's avatar in a message card: opens the home page of the user the speaker stands for. */
class AvatarClickListener(
        private val adapter: BaseMessageAdapter,
        private val speaker: SpeakerBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val user = speaker.user ?: return
        UserHomePagerActivity.start(adapter.context, user, null)
    }
}
