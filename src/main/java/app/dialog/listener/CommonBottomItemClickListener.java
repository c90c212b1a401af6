/*
 * Item click handler for the bottom dialog's list: it forwards the clicked position to the
 * dialog's listener, if one is set, then closes the dialog.
 */
package app.dialog.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog;

public final class CommonBottomItemClickListener implements OnItemClickListener {
    public final CommonBottomDialog dialog;

    public CommonBottomItemClickListener(CommonBottomDialog commonBottomDialog) {
        dialog = commonBottomDialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CommonBottomDialog commonBottomDialog = dialog;
        CommonBottomDialog.OnItemClickListener2 listener = commonBottomDialog.getListener();
        // A missing listener is allowed and the dialog still closes. When a listener exists, it
        // runs before the dismiss.
        if (listener != null) {
            listener.onItemClick(position);
        }
        commonBottomDialog.dismiss();
    }
}
