/* Stand-in for androidx recyclerview-selection (androidx.recyclerview.selection), which the build does not take from a registry. Holds only what the app calls, written from its call sites. */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Finds the item under a touch. */
public abstract class ItemDetailsLookup<K> {
    /** The item under the event, or null. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        /** True if a tap here selects the item at once. */
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
