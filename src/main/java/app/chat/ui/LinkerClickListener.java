/*
 * Handles taps on link-style chat messages by routing the message's URL through a new LinkOpener
 * from the chat activity. A null message or a null URL is ignored.
 */
package app.chat.ui;

import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.renvozo.manhattan.model.bean.MessageLinkerBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ILinkerMessageClickListener;

import app.link.LinkOpener;

public final class LinkerClickListener implements ILinkerMessageClickListener {
    public final ChatActivity activity;

    public LinkerClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void handleLinkerMessage(MessageLinkerBean messageLinker) {
        if (messageLinker != null) {
            String url = messageLinker.getUrl();
            if (url != null) {
                new LinkOpener().route(activity, url, null);
            }
        }
    }
}
