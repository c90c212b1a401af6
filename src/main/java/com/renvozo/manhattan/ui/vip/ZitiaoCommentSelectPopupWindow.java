/*
 * Popup offering copy, delete and report actions for a comment, shown at a screen point. The
 * caller sets a listener and then calls showAtPoint. Once the content is laid out, the popup is
 * moved so it is centred on that point horizontally with its bottom edge at it, and only then are
 * the options revealed. Delete is shown only when the constructor flag is true.
 */
package com.renvozo.manhattan.ui.vip;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewPopCommentActionSelectorBinding;

import razerdp.basepopup.BasePopupWindow;

/**
 * 评论操作弹框
 */
public class ZitiaoCommentSelectPopupWindow extends BasePopupWindow {
    public OnActionSelectedListener listener;
    public int pointX;
    public int pointY;
    public boolean showDeleteAction;


    /**
     * The flag is stored before setContentView so it is already set when the content view is set
     * up.
     */
    public ZitiaoCommentSelectPopupWindow(Fragment context, boolean showDeleteAction) {
        super(context);
        this.showDeleteAction = showDeleteAction;
        setContentView(onCreateContentView());
    }

    public ZitiaoCommentSelectPopupWindow(Context context, boolean showDeleteAction) {
        super(context);
        this.showDeleteAction = showDeleteAction;
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.view_pop_comment_action_selector);
    }

    /**
     * The point is kept so the posted callback in onViewCreated can recompute the position from
     * the measured size.
     */
    public void showAtPoint(int x, int y) {
        this.pointX = x;
        this.pointY = y;
        showPopupWindow(x, y);
    }

    public void setOnItemClickListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        ViewPopCommentActionSelectorBinding binding = ViewPopCommentActionSelectorBinding.bindCommentActionSelector(contentView);
        setBackgroundColor(getContext().getResources().getColor(R.color.black0));
        // Kept invisible rather than gone so the layout still has a size when measured; it becomes
        // visible after the popup is moved.
        binding.optionsLayout.setVisibility(View.INVISIBLE);
        binding.clDelete.setVisibility(showDeleteAction ? View.VISIBLE : View.GONE);
        // Each of the three options calls the matching listener method and then dismisses the
        // popup; without a listener, a click does nothing and the popup stays open.
        setViewClickListener(view -> {
            if (listener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.cl_report:
                    listener.onReport();
                    break;
                case R.id.cl_delete:
                    listener.onDelete();
                    break;
                case R.id.cl_copy:
                    listener.onCopy();
                    break;
                default:
            }
            dismiss(true);
        }, contentView.findViewById(R.id.cl_copy), contentView.findViewById(R.id.cl_delete), contentView.findViewById(R.id.cl_report));


        contentView.post(() -> {
            binding.clDelete.setVisibility(showDeleteAction ? View.VISIBLE : View.GONE);
            // x centres on pointX using the content width, falling back to the pre-measured width
            // when there is no content or its width is zero or less. Example: pointX 500, width 200 gives x 400.
            View content = getContentView();
            int x = pointX - (content == null ? getPreMeasureWidth() : (content.getWidth() <= 0 ? getPreMeasureWidth() : content.getWidth())) / 2;
            // The full height is subtracted, so the popup ends at pointY: pointY 800 and height
            // 150 give y 650.
            int y = pointY - (content == null ? getPreMeasureHeight() : (content.getHeight() <= 0 ? getPreMeasureHeight() : content.getHeight()));
            // Only a popup that is still showing is moved.
            if (isShowing() && content != null) {
                update(x, y, getWidth(), getHeight());
            }
            binding.optionsLayout.setVisibility(View.VISIBLE);
        });

    }

    public interface OnActionSelectedListener {
        void onCopy();

        void onDelete();

        void onReport();
    }
}
