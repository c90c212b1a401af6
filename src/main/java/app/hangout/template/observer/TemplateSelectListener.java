/*
 * Sends the template bound to a card to the adapter's onUseClick callback when the card's use
 * control is clicked. A null callback turns the click into a no-op. With a callback set, a holder
 * whose template was never bound makes the click throw.
 */
package app.hangout.template.observer;

import android.view.View;

import com.renvozo.groupdating.model.bean.HangoutTemplateBean;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateAdapter;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateItemViewHolder;

import n.t.a.Function1;
import n.t.b.Intrinsics;

public final class TemplateSelectListener implements View.OnClickListener {

    public final HangoutTemplateAdapter adapter;
    public final HangoutTemplateItemViewHolder holder;

    public TemplateSelectListener(HangoutTemplateAdapter adapter, HangoutTemplateItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        HangoutTemplateAdapter adapter = this.adapter;
        HangoutTemplateItemViewHolder viewHolder = this.holder;
        Intrinsics.e(adapter, "this$0");
        Intrinsics.e(viewHolder, "$viewHolder");
        // The callback is looked up per click rather than captured at bind time, so assigning or
        // clearing it on the adapter needs no rebinding of visible cards.
        Function1 function1 = adapter.onUseClick;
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
