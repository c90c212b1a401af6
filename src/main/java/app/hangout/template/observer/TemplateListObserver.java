/*
 * Pushes each template list emitted by the LiveData into the template screen's adapter. It then
 * redraws every row, scrolls back to the top and refreshes the item decorations. The adapter must
 * already hold a reference to its RecyclerView; otherwise the handler throws after the new data
 * has been swapped in.
 */
package app.hangout.template.observer;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity;
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateAdapter;

import java.util.List;
import java.util.Objects;

import n.t.b.Intrinsics;

public final class TemplateListObserver implements Observer {

    public final HangoutTemplateActivity activity;

    public TemplateListObserver(HangoutTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        HangoutTemplateActivity activity = this.activity;
        List templates = (List) obj;
        HangoutTemplateActivity.Launcher launcher = HangoutTemplateActivity.launcher;
        Intrinsics.e(activity, "this$0");
        HangoutTemplateAdapter adapter = activity.getAdapter();
        Intrinsics.d(templates, "templates");
        Objects.requireNonNull(adapter);
        Intrinsics.e(templates, "<set-?>");
        // The adapter field is pointed at the emitted list itself, with no copy made here, so the
        // adapter and the LiveData value share one list.
        adapter.templates = templates;
        HangoutTemplateAdapter adapter2 = activity.getAdapter();
        // Every row is rebound, because the observer has no diff between the old and new lists.
        adapter2.notifyDataSetChanged();
        RecyclerView recyclerView = adapter2.recyclerView;
        if (recyclerView != null) {
            // Jumping to the first row shows the new list from its start, and the invalidation
            // that follows makes decoration spacing recompute for the rows now bound.
            recyclerView.scrollToPosition(0);
            RecyclerView recyclerView2 = adapter2.recyclerView;
            if (recyclerView2 != null) {
                recyclerView2.invalidateItemDecorations();
            } else {
                Intrinsics.n("recyclerView");
                throw null;
            }
        } else {
            Intrinsics.n("recyclerView");
            throw null;
        }
    }
}
