/* Stand-in for the SwipeableLayoutManager library (swipeable.com.layoutmanager), which no registry serves. Written from the app's call sites. */
package swipeable.com.layoutmanager;

/** Told when the top card has been swiped away, and in which direction. */
public interface OnItemSwiped {
    /** Any swipe, before the direction-specific call. */
    void onItemSwiped();

    void onItemSwipedLeft();

    void onItemSwipedRight();

    void onItemSwipedUp();

    void onItemSwipedDown();
}
