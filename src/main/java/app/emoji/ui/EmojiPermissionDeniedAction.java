package app.emoji.ui;

import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import i.g.a.a.a0;

import i.y.a.a;

import java.util.List;

import n.t.b.Intrinsics;

/**
 * Runs when the permission request is refused. It shows a tip dialog with the storage-denied text
 * and a button leading to system settings.
 */
public final class EmojiPermissionDeniedAction implements a {
    public final EmojiPagerFragment fragment;

    public EmojiPermissionDeniedAction(EmojiPagerFragment emojiPagerFragment) {
        this.fragment = emojiPagerFragment;
    }

    @Override
    public final void onAction(Object obj) {
        EmojiPagerFragment emojiPagerFragment = this.fragment;
        List list = (List) obj;
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
        Intrinsics.e(emojiPagerFragment, "this$0");
        CommonTipDialog.Companion companion2 = CommonTipDialog.Companion;
        CommonTipDialog create$default = CommonTipDialog.Companion.create$default(companion2, a0.a(R.string.permission_tips), a0.a(R.string.permission_storage_denied_desc), (String) null, a0.a(R.string.permission_goto_system_setting), false, 20);
        // PermissionSettingsCallback handles the dialog's button. The list of refused permissions
        // is ignored, so the same dialog always appears.
        create$default.listener = new PermissionSettingsCallback(emojiPagerFragment);
        create$default.show(emojiPagerFragment.getChildFragmentManager(), "");
    }
}
