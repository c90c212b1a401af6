package app.main.common.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.manhattan.adapter.ZitiaoCommentListAdapter;

/**
 * Remembers where a reply row was last touched, so the long-press popup opens at that point.
 */
public final class CommentSubTouchListener implements View.OnTouchListener {
    public final ZitiaoCommentListAdapter.SubCommentNodeProvider provider;

    public CommentSubTouchListener(ZitiaoCommentListAdapter.SubCommentNodeProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        provider.anchorX = (int) event.getRawX();
        provider.anchorY = (int) event.getRawY();
        // The touch goes on to the click and long-click handling.
        return false;
    }
}
