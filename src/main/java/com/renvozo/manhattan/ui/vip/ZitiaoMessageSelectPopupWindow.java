/*
 * Shows a four-action menu (copy, comment, rewrite, find) for one chat message. The listener given
 * to setOnItemClickListener must be the detail adapter's MessageItemClickListener, because each
 * action casts it to reach the message, the adapter's activity and its view model. Copy, comment
 * and find use the best rewrite's body when one exists and isShowRewrite is true, and otherwise
 * the message body. These three also report a stats event, which needs the view model's fromBean
 * and conversation to be non-null. Once a listener is set, every click dismisses the popup.
 */
package com.renvozo.manhattan.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.kt.ui.search.SearchAcitivty;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava.ZitiaoDetailMessageAdapter.MessageItemClickListener;

import lib.base.module.tools.stats.PageStatsReporter;
import lib.base.module.tools.ui.widget.ClipboardUtils;
import app.clipboard.ToastUtils;
import lib.support.text.util.StringBuilderUtils;

import razerdp.basepopup.BasePopupWindow;

public class ZitiaoMessageSelectPopupWindow extends BasePopupWindow {
    public OnItemClickListener2 itemClickListener;

    /**
     * Marker type with no methods; callers pass a MessageItemClickListener through it.
     */
    public interface OnItemClickListener2 {

    }

    public ZitiaoMessageSelectPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pop_message_action_selector);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Background colour comes from the app's colour resources.
        setBackgroundColor(getContext().getResources().getColor(R.color.black0));
        setViewClickListener(v -> {
            // Clicks made before a listener is set do nothing and leave the popup open.
            if(itemClickListener == null) return;
            switch (v.getId()) {
                case R.id.cl_copy:
                    MessageItemClickListener listener = (MessageItemClickListener) itemClickListener;
                    // Copies the text the user currently sees: the rewrite only when one exists
                    // and is being shown.
                    ClipboardUtils.copyText(listener.message.getBestRewrite() == null || !listener.message.isShowRewrite() ? listener.message.getBody() : listener.message.getBestRewrite().getBody());
                    ToastUtils.show(R.string.base_copy_success);
                    // Stats receive the original body and action code 2, even when the rewrite
                    // text was copied.
                    PageStatsReporter.INSTANCE.reportMessageAction("1",
                            StringBuilderUtils.describe(listener.adapter.activity.viewModel),
                            listener.adapter.activity.viewModel.fromBean.getFrom(),
                            listener.adapter.activity.viewModel.fromBean.getFromId(),
                            String.valueOf(listener.message.getType()),
                            listener.message.getBody(),
                            "2",
                            listener.adapter.activity.viewModel.getConversation().getK2Str());
                    break;
                case R.id.cl_comment:
                    listener = (MessageItemClickListener) itemClickListener;
                    // Mode 0 opens the sheet with the displayed text and the best rewrite's id, or
                    // -1 when there is none.
                    ZitiaoDetailActivityJava.ZitiaoDetailMessageAdapter.showMessageSheet(listener.adapter,
                            0,
                            listener.message.getBestRewrite() == null || !listener.message.isShowRewrite() ? listener.message.getBody() : listener.message.getBestRewrite().getBody(),
                            listener.message.getId(),
                            listener.message.getBestRewrite() == null ? -1L : listener.message.getBestRewrite().getId());
                    PageStatsReporter.INSTANCE.reportMessageAction("1",
                            StringBuilderUtils.describe(listener.adapter.activity.viewModel),
                            listener.adapter.activity.viewModel.fromBean.getFrom(),
                            listener.adapter.activity.viewModel.fromBean.getFromId(),
                            String.valueOf(listener.message.getType()),
                            listener.message.getBody(),
                            "3",
                            listener.adapter.activity.viewModel.getConversation().getK2Str());
                    break;
                case R.id.cl_rewrite:
                    listener = (MessageItemClickListener) itemClickListener;
                    // Mode 1 always starts from the original body with no rewrite id, and this
                    // action reports no stats.
                    ZitiaoDetailActivityJava.ZitiaoDetailMessageAdapter.showMessageSheet(listener.adapter, 1, listener.message.getBody(), listener.message.getId(), -1L);
                    break;
                case R.id.cl_find:
                    listener = (MessageItemClickListener) itemClickListener;
                    Context context = listener.adapter.activity;
                    Intent intent = new Intent(context, SearchAcitivty.class);
                    // Passes a null hint, with the displayed text as a direct-search query.
                    intent.putExtra("intent_extra_hint", (String) null);
                    intent.putExtra("intent_extra_direct_search",
                            listener.message.getBestRewrite() == null || !listener.message.isShowRewrite() ? listener.message.getBody() : listener.message.getBestRewrite().getBody());
                    context.startActivity(intent);
                    PageStatsReporter.INSTANCE.reportMessageAction("1",
                            StringBuilderUtils.describe(listener.adapter.activity.viewModel),
                            listener.adapter.activity.viewModel.fromBean.getFrom(),
                            listener.adapter.activity.viewModel.fromBean.getFromId(),
                            String.valueOf(listener.message.getType()),
                            listener.message.getBody(),
                            "4",
                            listener.adapter.activity.viewModel.getConversation().getK2Str());
                    break;
                default:
                    break;
            }
            // Reached for every click id, including unknown ones, so the popup closes after any
            // handled click.
            dismiss(true);
        }, view.findViewById(R.id.cl_copy), view.findViewById(R.id.cl_comment), view.findViewById(R.id.cl_rewrite), view.findViewById(R.id.cl_find));
    }
}
