/* Stand-in for the SwipeableLayoutManager library (swipeable.com.layoutmanager), which no registry serves. Written from the app's call sites. */
package swipeable.com.layoutmanager.touchelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import swipeable.com.layoutmanager.SwipeableLayoutManager;

/** The androidx ItemTouchHelper, plus a swipe that can be started from code (e.g. a button). */
public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {
    public static final int UP = androidx.recyclerview.widget.ItemTouchHelper.UP;
    public static final int DOWN = androidx.recyclerview.widget.ItemTouchHelper.DOWN;
    public static final int LEFT = androidx.recyclerview.widget.ItemTouchHelper.LEFT;
    public static final int RIGHT = androidx.recyclerview.widget.ItemTouchHelper.RIGHT;

    private final Callback callback;
    private RecyclerView recyclerView;

    public ItemTouchHelper(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /** Animates the card out in the direction, then reports it swiped; ignored if not allowed. */
    public void swipe(final RecyclerView.ViewHolder viewHolder, final int direction) {
        if (viewHolder == null || recyclerView == null) {
            return;
        }
        int swipeFlags = (callback.getMovementFlags(recyclerView, viewHolder) >> 8) & 0xff;
        if ((swipeFlags & direction) == 0) {
            return;
        }
        long duration = recyclerView.getLayoutManager() instanceof SwipeableLayoutManager
                ? ((SwipeableLayoutManager) recyclerView.getLayoutManager()).getAnimationDuration() : 300;
        View view = viewHolder.itemView;
        float distanceX = direction == LEFT ? -recyclerView.getWidth() * 1.5f
                : direction == RIGHT ? recyclerView.getWidth() * 1.5f : 0f;
        float distanceY = direction == UP ? -recyclerView.getHeight() * 1.5f
                : direction == DOWN ? recyclerView.getHeight() * 1.5f : 0f;
        view.animate().translationX(distanceX).translationY(distanceY).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        callback.onSwiped(viewHolder, direction);
                    }
                }).start();
    }
}
