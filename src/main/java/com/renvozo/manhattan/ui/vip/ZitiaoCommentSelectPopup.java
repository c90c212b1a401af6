/*
 * Shows a popup with copy, delete and report actions for a comment and forwards the chosen one to
 * a listener. Delete is offered only when ownComment is true. The content is created in the
 * constructor and set up in onViewCreated, which reads ownComment. The root starts invisible and
 * is revealed one message-queue turn later.
 */
package com.renvozo.manhattan.ui.vip;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.PopCommentActionSelectorBinding;

import razerdp.basepopup.BasePopupWindow;

public class ZitiaoCommentSelectPopup extends BasePopupWindow {

    public CommentActionListener itemClickListener;
    /**
     * Read by onViewCreated to show or hide the delete row; changing it later does not alter a
     * view already set up.
     */
    public boolean ownComment;
    /**
     * Offsets from the last showPopupWindow call, kept for later reading; both stay 0 until that
     * call.
     */
    public int offsetX;
    public int offsetY;


    public ZitiaoCommentSelectPopup(Fragment context, boolean ownComment) {
        super(context, 0, 0);
        // Stored before setContentView so the flag is already in place when the content view is
        // set up.
        this.ownComment = ownComment;
        setContentView(onCreateContentView());
    }

    @Override
    public void showPopupWindow(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        super.showPopupWindow(offsetX, offsetY);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_comment_action_selector);

    }

    public void setOnItemClickListener(CommentActionListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        PopCommentActionSelectorBinding binding = PopCommentActionSelectorBinding.bind(contentView);
        setBackgroundColor(getContext().getResources().getColor(R.color.black0));

        binding.rootLayout.setVisibility(View.INVISIBLE);
        // For a comment that is not the user's own, the delete row is GONE and only copy and
        // report show, though the row's click listener is still attached below.
        binding.deleteLayout.setVisibility(ownComment ? View.VISIBLE : View.GONE);
        setViewClickListener(v -> {
                    if (itemClickListener == null) {
                        return;
                    }
                    if (v.getId() == R.id.cl_copy) {
                        itemClickListener.onCopy();
                    } else if (v.getId() == R.id.cl_delete) {
                        itemClickListener.onDelete();
                    } else if (v.getId() == R.id.cl_report) {
                        itemClickListener.onReport();
                    }
                },
                contentView.findViewById(R.id.cl_copy),
                contentView.findViewById(R.id.cl_delete),
                contentView.findViewById(R.id.cl_report));
        // Show the content once it has been laid out
        contentView.post(() -> binding.rootLayout.setVisibility(View.VISIBLE));
    }


    public interface CommentActionListener {
        void onCopy();

        void onDelete();

        void onReport();
    }


}
