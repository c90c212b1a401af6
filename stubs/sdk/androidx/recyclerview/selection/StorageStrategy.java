/* Stand-in for androidx recyclerview-selection (androidx.recyclerview.selection), which the build does not take from a registry. Holds only what the app calls, written from its call sites. */
package androidx.recyclerview.selection;

/** How selection keys are saved; the app only uses Long keys. */
public class StorageStrategy<K> {
    private final Class<K> type;

    private StorageStrategy(Class<K> type) {
        this.type = type;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>(Long.class);
    }
}
