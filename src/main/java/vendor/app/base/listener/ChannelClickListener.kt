/*
 * Opens ChannelDetailActivity for the channel of a feed card, started from the adapter's context.
 */
package vendor.app.base.listener

import android.content.Intent
import android.view.View
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.channel.ChannelDetailActivity
import kotlin.jvm.internal.Ref

/** The channel label under a feed card: opens that channel's feed. */
class ChannelClickListener(
    private val channel: Ref.ObjectRef<ChannelBean?>,
    private val adapter: BaseSrpAdapter,
    private val item: ConversationBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(adapter.context, ChannelDetailActivity::class.java)
        // channel is a shared reference, so the channel it holds at click time is sent, not the
        // one held when the listener was made; a null element is still put as a null extra.
        intent.putExtra("intent_extra_channel", channel.element)
        adapter.context.startActivity(intent)
    }
}
