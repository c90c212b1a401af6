/*
 * On click, shows a new emoji picker dialog that does not use its inner confirm dialog. Its
 * selection callback is an EmojiClickListener bound to the same activity and chat layout.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.View;

import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.renvozo.groupdating.ui.emoji.EmojiFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public final class EmojiButtonClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final ChatLayout chatLayout;

    public EmojiButtonClickListener(ChatActivity chatActivity, ChatLayout chatLayout) {
        this.activity = chatActivity;
        this.chatLayout = chatLayout;
    }

    @Override
    public final void onClick(View view) {
        // A fresh fragment and callback are built on each click, so no selection state carries
        // over between openings.
        EmojiFragment fragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_use_inner_confirm_dialog", false);
        fragment.setArguments(bundle);
        EmojiClickListener callback = new EmojiClickListener(activity, chatLayout);
        fragment.setEmojiSelectedListener(callback);
        fragment.show(activity.getSupportFragmentManager(), null);
    }
}
