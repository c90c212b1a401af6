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
    /**
     * The requested point is kept so the deferred callback in onViewCreated can recompute the
     * position.
     */
    public int pointX;
    public int pointY;
    public boolean showDeleteAction;


    /**
     * showDeleteAction decides whether the delete row is visible.
     */
    public ZitiaoCommentSelectPopupWindow(Fragment context, boolean showDeleteAction) {
        super(context);
        this.showDeleteAction = showDeleteAction;
    }

    public ZitiaoCommentSelectPopupWindow(Context context, boolean showDeleteAction) {
        super(context);
        this.showDeleteAction = showDeleteAction;
    }

    @Override
    public View onCreateContentView() {
        return a(R.layout.view_pop_comment_action_selector);
    }

    public void showAtPoint(int x, int y) {
        this.pointX = x;
        this.pointY = y;
        if (a((View) null)) {
            e_3.G.set(x, y, x + 1, y + 1);
            e_3.a(512, true);
            a(null, true);
        }
    }

    public void setOnItemClickListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        ViewPopCommentActionSelectorBinding binding = ViewPopCommentActionSelectorBinding.bind(contentView);
        b(f_3.getResources().getColor(R.color.black0));
        // Options stay INVISIBLE until the posted callback has repositioned the popup, so they
        // never flash at the first position.
        binding.optionsLayout.setVisibility(View.INVISIBLE);
        binding.clDelete.setVisibility(showDeleteAction ? View.VISIBLE : View.GONE);
        a(view -> {
            // With no listener the click returns before a(true) runs.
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
            a(true);
        }, contentView.findViewById(R.id.cl_copy), contentView.findViewById(R.id.cl_delete), contentView.findViewById(R.id.cl_report));


        // Posted so the calculation runs after the current pass.
        contentView.post(() -> {
            binding.clDelete.setVisibility(showDeleteAction ? View.VISIBLE : View.GONE);
            // x centres on pointX using j's width, falling back to e_3.B when j is null or its
            // width is zero or less. Example: pointX 500, width 200 gives x 400.
            int x = pointX - (j == null ? e_3.B : (j.getWidth() <= 0 ? e_3.B : j.getWidth())) / 2;
            // y puts the bottom at pointY. Example: pointY 800, height 120 gives y 680.
            int y = pointY - (j == null ? e_3.C : (j.getHeight() <= 0 ? e_3.C : j.getHeight()));
            if (a() && j != null) {
                e_3.G.set(x, y, x + 1, y + 1);
                e_3.a(512, true);
                e_3.b(null, true);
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
