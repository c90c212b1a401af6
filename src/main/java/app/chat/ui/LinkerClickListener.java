package app.chat.ui;

import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.tencent.ext.MessageLinker;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ILinkerMessageClickListener;

import app.media.link.LinkOpener;

public final class LinkerClickListener implements ILinkerMessageClickListener {
    public final ChatActivity activity;

    public LinkerClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void handleLinkerMessage(MessageLinker messageLinker) {
        if (messageLinker != null) {
            String url = messageLinker.url;
            if (url != null) {
                new LinkOpener().open(activity, url, null);
            }
        }
    }
}
