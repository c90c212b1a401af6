/*
 * Carries out the action picked in one reply's long-press popup. Copy places the reply body on the
 * clipboard and shows a toast; report opens the report dialog with the same source and scene as a
 * top-level comment. Delete and report reach the list adapter through the provider and cast it, so
 * that adapter must be a ZitiaoCommentListAdapter, or the cast throws.
 */
package app.main.common.adapter;

import com.blankj.utilcode.util.ClipboardUtils;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.ZitiaoCommentListAdapter;
import com.renvozo.manhattan.libcore.teemo.TeemoConstant;
import com.renvozo.manhattan.ui.vip.ZitiaoCommentSelectPopup;
import com.renvozo.manhattan.widget.dialog.GeneralReportDialog;
import com.renvozo.manhattan.widget.dialog.ReportOpt;

import app.clipboard.ToastUtils;
import app.main.common.adapter.node.CommentSubNode;

/**
 * Copy, delete and report of a reply's long-press popup.
 */
public final class CommentSubItemClickListener implements ZitiaoCommentSelectPopup.CommentActionListener {
    public final ZitiaoCommentListAdapter.SubCommentNodeProvider provider;
    public final CommentSubNode node;

    public CommentSubItemClickListener(ZitiaoCommentListAdapter.SubCommentNodeProvider provider, CommentSubNode node) {
        this.provider = provider;
        this.node = node;
    }

    @Override
    public void onCopy() {
        ClipboardUtils.copyText(node.subComment.getBody());
        ToastUtils.show(R.string.base_copy_success);
    }

    /**
     * Deleting needs two ids: the parent comment the reply sits under, and the reply itself.
     */
    @Override
    public void onDelete() {
        ((ZitiaoCommentListAdapter) provider.getAdapter()).viewModel.deleteCommentSub(node.commentId, node.subComment.getId());
    }

    @Override
    public void onReport() {
        ZitiaoCommentListAdapter adapter = (ZitiaoCommentListAdapter) provider.getAdapter();
        ReportOpt opt = new ReportOpt();
        // A null conversation id is reported as 0.
        opt.setConversationId(adapter.conversationId == null ? 0L : adapter.conversationId);
        opt.setSource("2");
        opt.setScene(TeemoConstant.REPORT_CONTENT);
        GeneralReportDialog.INSTANCE.report(provider.getContext(), opt, adapter.bottomSheet.getChildFragmentManager());
    }
}
