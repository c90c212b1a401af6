/*
 * Reacts to the emoji view model's UI state on a single emoji page by driving a progress dialog,
 * showing toasts and reloading the page. A loading state creates the page's CommonProgressDialog
 * lazily and shows it; an error or a success dismisses it, and a success also reloads the emojis.
 * The dialog stored on the page is reused across emissions.
 */
package app.emoji.ui;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment;
import com.renvozo.groupdating.widget.dialog.CommonProgressDialog;
import com.renvozo.manhattan.R;

import app.clipboard.ToastUtils;

import com.blankj.utilcode.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiPagerStateObserver implements Observer {
    public final EmojiPagerFragment fragment;

    public EmojiPagerStateObserver(EmojiPagerFragment emojiPagerFragment) {
        this.fragment = emojiPagerFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        EmojiPagerFragment emojiPagerFragment = this.fragment;
        BaseViewModel.UiState uiState = (BaseViewModel.UiState) obj;
        EmojiPagerFragment.Companion companion = EmojiPagerFragment.Companion;
        Intrinsics.checkNotNullParameter(emojiPagerFragment, "this$0");
        if (uiState != null) {
            boolean z = false;
            // Only the recent-emoji page reacts to these states
            if (!(emojiPagerFragment.getHasMore() || !Intrinsics.areEqual(emojiPagerFragment.getCategory(), StringUtils.getString(R.string.base_recent)))) {
                if (uiState.showLoading) {
                    // The dialog is created once and kept on the fragment, so later loading states
                    // reuse it instead of stacking new dialogs.
                    if (emojiPagerFragment.getProgressDialog() == null) {
                        emojiPagerFragment.setProgressDialog(new CommonProgressDialog());
                    }
                    DialogFragment dialogFragment = emojiPagerFragment.getProgressDialog();
                    Intrinsics.checkNotNull(dialogFragment);
                    // The isVisible check stops a second show call while the dialog is already on
                    // screen.
                    if (!dialogFragment.isVisible()) {
                        DialogFragment dialogFragment2 = emojiPagerFragment.getProgressDialog();
                        if (dialogFragment2 != null) {
                            // Shown through the activity's fragment manager with no tag.
                            dialogFragment2.show(emojiPagerFragment.requireActivity().getSupportFragmentManager(), (String) null);
                        }
                    }
                }
                // An error shows its toast and hides the dialog but does not reload the page.
                if (uiState.showError != null) {
                    ToastUtils.show(uiState.showError);
                    DialogFragment dialogFragment3 = emojiPagerFragment.getProgressDialog();
                    if (dialogFragment3 != null) {
                        dialogFragment3.dismiss();
                    }
                }
                if (uiState.showSuccess != null) {
                    String str = (String) uiState.showSuccess;
                    // z becomes true only for a non-null, non-empty message, so an empty success
                    // string dismisses the dialog and reloads without a toast.
                    if (!(str == null || str.length() == 0)) {
                        z = true;
                    }
                    if (z) {
                        ToastUtils.show((String) uiState.showSuccess);
                    }
                    DialogFragment dialogFragment4 = emojiPagerFragment.getProgressDialog();
                    if (dialogFragment4 != null) {
                        dialogFragment4.dismiss();
                    }
                    // The reload runs on every success, whether or not a toast was shown.
                    emojiPagerFragment.loadEmojis();
                }
            }
        }
    }
}
