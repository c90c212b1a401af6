/*
 * Tracks the laid-out width of a view and, when it differs from the width the adapter last stored,
 * saves it and schedules the adapter to rebind all its items.
 */
package account.history;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final PlatformLoginPanel.PlatformAdapter adapter;
    public final ViewGroup parent;

    public LayoutChangeListener(PlatformLoginPanel.PlatformAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        // Refresh the items shortly after the width changes
        if (adapter.containerWidth != width) {
            // Storing the width before posting means further layout passes at the same width
            // schedule no extra refresh.
            adapter.containerWidth = width;
            parent.postDelayed(() -> adapter.notifyDataSetChanged(), 100L);
        }
    }
}
