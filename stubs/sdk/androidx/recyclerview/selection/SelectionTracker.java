/* Stand-in for androidx recyclerview-selection (androidx.recyclerview.selection), which the build does not take from a registry. Holds only what the app calls, written from its call sites. */
package androidx.recyclerview.selection;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the set of selected keys of a RecyclerView. A tap on an item's selection hotspot selects
 * it (and, unless the predicate allows several, deselects the others); observers and the adapter
 * are told of each change.
 */
public abstract class SelectionTracker<K> {

    public abstract boolean isSelected(K key);

    /** Selects key as a tap on its item would; false when it was selected already or refused. */
    public abstract boolean select(K key);

    public abstract void addObserver(SelectionObserver<K> observer);

    /** Deselects every key; false when nothing was selected. */
    public abstract boolean clearSelection();

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate;

        /**
         * selectionId and storage are ignored here, so this stub never saves or restores the
         * selection with instance state, as the library's tracker does with them.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.predicate = new SelectionPredicate<K>() {
                @Override
                public boolean canSetStateForKey(K key, boolean nextState) {
                    return true;
                }

                @Override
                public boolean canSetStateAtPosition(int position, boolean nextState) {
                    return true;
                }

                @Override
                public boolean canSelectMultiple() {
                    return true;
                }
            };
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new TapTracker<>(recyclerView, keyProvider, detailsLookup, predicate);
        }
    }

    private static final class TapTracker<K> extends SelectionTracker<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final SelectionPredicate<K> predicate;
        private final Set<K> selection = new LinkedHashSet<>();
        private final List<SelectionObserver<K>> observers = new ArrayList<>();

        TapTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider, final ItemDetailsLookup<K> lookup,
                   SelectionPredicate<K> predicate) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.predicate = predicate;
            final int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            // Only a short tap inside an item's selection hotspot selects in this stub; the
            // library also selects an item on long press and, once anything is selected, toggles
            // items on a plain tap.
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                private float downX;
                private float downY;

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        downX = e.getX();
                        downY = e.getY();
                    } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) {
                        ItemDetailsLookup.ItemDetails<K> details = lookup.getItemDetails(e);
                        if (details != null && details.getSelectionKey() != null && details.inSelectionHotspot(e)) {
                            select(details.getSelectionKey(), details.getPosition());
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean isSelected(K key) {
            return selection.contains(key);
        }

        @Override
        public void addObserver(SelectionObserver<K> observer) {
            observers.add(observer);
        }

        @Override
        public boolean clearSelection() {
            List<K> cleared = new ArrayList<>(selection);
            selection.clear();
            for (K key : cleared) {
                changed(key, false);
            }
            return !cleared.isEmpty();
        }

        @Override
        public boolean select(K key) {
            return select(key, keyProvider.getPosition(key));
        }

        private boolean select(K key, int position) {
            if (selection.contains(key) || !predicate.canSetStateForKey(key, true)
                    || !predicate.canSetStateAtPosition(position, true)) {
                return false;
            }
            if (!predicate.canSelectMultiple()) {
                // Single selection: the new key replaces the old one; the predicate is asked
                // only about the key the user touched.
                for (K other : new ArrayList<>(selection)) {
                    selection.remove(other);
                    changed(other, false);
                }
            }
            selection.add(key);
            changed(key, true);
            return true;
        }

        private void changed(K key, boolean selected) {
            for (SelectionObserver<K> observer : observers) {
                observer.onItemStateChanged(key, selected);
            }
            int position = keyProvider.getPosition(key);
            if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() != null) {
                // The library passes SelectionTracker.SELECTION_CHANGED_MARKER as a payload here;
                // this stub notifies with no payload, so the adapter does a full rebind.
                recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }
}
