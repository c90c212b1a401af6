/*
 * Handles a click on a template card's preview area by passing the card's bound template to the
 * adapter's onTemplateClick callback. The callback is optional, and when it is unset the click
 * does nothing. When it is set, the holder must already have a template bound or the handler
 * throws.
 */
package app.hangout.template.observer;

import android.view.View;

import com.renvozo.groupdating.model.bean.HangoutTemplateBean;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateAdapter;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateItemViewHolder;

import n.t.a.Function1;
import n.t.b.Intrinsics;

public final class TemplatePreviewListener implements View.OnClickListener {

    public final HangoutTemplateAdapter adapter;
    public final HangoutTemplateItemViewHolder holder;

    public TemplatePreviewListener(HangoutTemplateAdapter adapter, HangoutTemplateItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        HangoutTemplateAdapter adapter = this.adapter;
        HangoutTemplateItemViewHolder viewHolder = this.holder;
        Intrinsics.e(adapter, "this$0");
        Intrinsics.e(viewHolder, "$viewHolder");
        // The callback is read from the adapter on each click, so a callback assigned after the
        // holders were created still takes effect, and clearing it silences every card at once.
        Function1 function1 = adapter.onTemplateClick;
        if (function1 != null) {
            HangoutTemplateBean template = viewHolder.template;
            if (template != null) {
                function1.invoke(template);
            } else {
                Intrinsics.n("template");
                throw null;
            }
        }
    }
}
