/* Stand-in for the SwipeableLayoutManager library (swipeable.com.layoutmanager), which no registry serves. Written from the app's call sites. */
package swipeable.com.layoutmanager;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the adapter's first items out as a stack of cards: item 0 on top, each card below it
 * scaled down by scaleGap and moved down by transYGap, at most maxShowCount cards.
 */
public class SwipeableLayoutManager extends RecyclerView.LayoutManager {
    private int angle = 15;
    private long animationDuration = 500;
    private int maxShowCount = 3;
    private float scaleGap = 0.1f;
    private int transYGap = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), maxShowCount);
        // The top card (position 0) is the first child, as the app's hi/bye buttons take it, and the highest, so it is drawn over the rest.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view, 0);
            view.setTranslationZ(count - position);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            float scale = 1f - position * scaleGap;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(position * transYGap);
            view.setTranslationX(0f);
            view.setRotation(0f);
        }
    }

    public int getAngle() {
        return angle;
    }

    /** The rotation, in degrees, of a card dragged one full width sideways. */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    /** How long a programmatic swipe takes, in ms. */
    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public float getScaleGap() {
        return scaleGap;
    }

    public void setScaleGap(float scaleGap) {
        this.scaleGap = scaleGap;
    }

    public int getTransYGap() {
        return transYGap;
    }

    public void setTransYGap(int transYGap) {
        this.transYGap = transYGap;
    }
}
