/* Stand-in for the SwipeableLayoutManager library (swipeable.com.layoutmanager), which no registry serves. Written from the app's call sites. */
package swipeable.com.layoutmanager;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import swipeable.com.layoutmanager.touchelper.ItemTouchHelper;

/** Lets the top card be swiped away and reports the direction to an {@link OnItemSwiped}. */
public class SwipeableTouchHelperCallback extends ItemTouchHelper.Callback {
    private final OnItemSwiped onItemSwiped;

    public SwipeableTouchHelperCallback(OnItemSwiped onItemSwiped) {
        this.onItemSwiped = onItemSwiped;
    }

    /** The directions the card may leave in; 0 keeps it in place. */
    public int getAllowedSwipeDirectionsMovementFlags(RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only the top card (adapter position 0) moves.
        if (viewHolder.getAdapterPosition() != 0) {
            return 0;
        }
        return makeMovementFlags(0, getAllowedSwipeDirectionsMovementFlags(viewHolder));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setTranslationX(0f);
        viewHolder.itemView.setTranslationY(0f);
        viewHolder.itemView.setRotation(0f);
        onItemSwiped.onItemSwiped();
        if (direction == ItemTouchHelper.LEFT) {
            onItemSwiped.onItemSwipedLeft();
        } else if (direction == ItemTouchHelper.RIGHT) {
            onItemSwiped.onItemSwipedRight();
        } else if (direction == ItemTouchHelper.UP) {
            onItemSwiped.onItemSwipedUp();
        } else if (direction == ItemTouchHelper.DOWN) {
            onItemSwiped.onItemSwipedDown();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        int angle = recyclerView.getLayoutManager() instanceof SwipeableLayoutManager
                ? ((SwipeableLayoutManager) recyclerView.getLayoutManager()).getAngle() : 0;
        int width = Math.max(1, recyclerView.getWidth());
        viewHolder.itemView.setRotation(angle * Math.max(-1f, Math.min(1f, dX / width)));
    }
}
