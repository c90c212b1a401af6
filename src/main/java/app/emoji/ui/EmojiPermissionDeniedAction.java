/*
 * Runs when a permission request from an emoji page is denied. It builds a CommonTipDialog from
 * the permission tip and storage-denied strings, attaches a PermissionSettingsCallback bound to
 * the same page as its listener, and shows the dialog.
 */
package app.emoji.ui;

import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.StringUtils;

import com.yanzhenjie.permission.Action;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiPermissionDeniedAction implements Action<List<String>> {
    public final EmojiPagerFragment fragment;

    public EmojiPermissionDeniedAction(EmojiPagerFragment emojiPagerFragment) {
        this.fragment = emojiPagerFragment;
    }

    @Override
    public final void onAction(List<String> obj) {
        EmojiPagerFragment emojiPagerFragment = this.fragment;
        // The denied list is cast but never read, so the same dialog appears whichever permissions
        // were denied.
        List list = (List) obj;
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiPagerFragment, "this$0");
        CommonTipDialog.Companion companion2 = CommonTipDialog.Companion;
        CommonTipDialog create$default = companion2.create(StringUtils.getString(R.string.permission_tips), StringUtils.getString(R.string.permission_storage_denied_desc), null, StringUtils.getString(R.string.permission_goto_system_setting), true);
        create$default.setListener(new PermissionSettingsCallback(emojiPagerFragment));
        // The child fragment manager ties the dialog to this page's lifecycle.
        create$default.show(emojiPagerFragment.getChildFragmentManager(), "");
    }
}
