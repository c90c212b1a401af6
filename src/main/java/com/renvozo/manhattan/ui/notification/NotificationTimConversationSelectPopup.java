/*
 * Shows a popup offering delete and report actions and forwards the chosen one to a listener. The
 * constructor sets the layout as content, and onViewCreated, which receives that content view,
 * attaches one click handler to both action rows. The handler reads the listener at click time, so
 * a listener set after the popup is built still takes effect.
 */
package com.renvozo.manhattan.ui.notification;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.PopConversationActionSelectorBinding;

import razerdp.basepopup.BasePopupWindow;

public class NotificationTimConversationSelectPopup extends BasePopupWindow {

    public NotificationActionListener itemClickListener;

    public NotificationTimConversationSelectPopup(Fragment context) {
        super(context, 0, 0);
        setContentView(R.layout.pop_conversation_action_selector);
    }

    public void setOnItemClickListener(NotificationActionListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        PopConversationActionSelectorBinding binding = PopConversationActionSelectorBinding.bind(contentView);
        setBackgroundColor(getContext().getResources().getColor(R.color.black0));

        // Clicks that arrive while no listener is set are dropped, and any view id other than the
        // two rows is ignored.
        setViewClickListener(v -> {
                    if (itemClickListener == null) {
                        return;
                    }
                    if (v.getId() == R.id.cl_delete) {
                        itemClickListener.onDelete();
                    } else if (v.getId() == R.id.cl_report) {
                        itemClickListener.onReport();
                    }
                },
                contentView.findViewById(R.id.cl_delete),
                contentView.findViewById(R.id.cl_report));
    }

    public interface NotificationActionListener {

        void onDelete();

        void onReport();

    }

}
